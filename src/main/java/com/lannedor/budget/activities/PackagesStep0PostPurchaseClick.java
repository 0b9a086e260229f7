package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the postpaid purchase button to onPostPurchaseClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0PostPurchaseClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0PostPurchaseClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0PostPurchaseClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onPostPurchaseClick(v);
    }
}
