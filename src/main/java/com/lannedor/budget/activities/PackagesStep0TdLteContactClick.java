package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the TD-LTE contact button to onTdLteContactClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0TdLteContactClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0TdLteContactClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0TdLteContactClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onTdLteContactClick(v);
    }
}
