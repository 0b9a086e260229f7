package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the second prepaid option to onPreSecondClick, passing the clicked view along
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
        this.activity.onPreSecondClick(v);
    }
}
