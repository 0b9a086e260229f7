package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the prepaid package picker to onPrePackageClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0PrePackageClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0PrePackageClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0PrePackageClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onPrePackageClick(v);
    }
}
