package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the TD-LTE package picker to onTdLtePackageClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0TdLtePackageClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0TdLtePackageClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0TdLtePackageClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onTdLtePackageClick(v);
    }
}
