/*
 * Forwards every click on the view it is attached to to onDefaultClick of
 * PurchaseInternetPackagesStep0Act, passing the clicked view; instances come only from create,
 * since the constructor is private.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class PackagesStep0ButtonClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0ButtonClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0ButtonClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onDefaultClick(v);
    }
}
