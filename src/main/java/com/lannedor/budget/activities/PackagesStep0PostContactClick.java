package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the postpaid contact button to onPostContactClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0PostContactClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0PostContactClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0PostContactClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onPostContactClick(v);
    }
}
