package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the postpaid package picker to onPostPackageClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0PostPackageClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0PostPackageClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0PostPackageClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onPostPackageClick(v);
    }
}
