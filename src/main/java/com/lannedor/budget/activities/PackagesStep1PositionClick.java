package com.lannedor.budget.activities;

import android.view.View;

/**
 * The row position is fixed when the listener is created. exportTransaction receives that stored
 * position, not one looked up at click time.
 */
final class PackagesStep1PositionClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep1Act activity;
    private final int position;

    private PackagesStep1PositionClick(PurchaseInternetPackagesStep1Act activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep1Act activity, int position) {
        return new PackagesStep1PositionClick(activity, position);
    }

    @Override
    public void onClick(View v) {
        this.activity.exportTransaction(this.position, v);
    }
}
