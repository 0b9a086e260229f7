package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the first prepaid option to onPreFirstClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0PreFirstClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0PreFirstClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0PreFirstClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onPreFirstClick(v);
    }
}
