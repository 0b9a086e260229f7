package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the prepaid purchase button to onPrePurchaseClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0PrePurchaseClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0PrePurchaseClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0PrePurchaseClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onPrePurchaseClick(v);
    }
}
