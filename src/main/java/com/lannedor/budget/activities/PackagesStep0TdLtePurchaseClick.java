package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the TD-LTE purchase button to onTdLtePurchaseClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0TdLtePurchaseClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0TdLtePurchaseClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0TdLtePurchaseClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onTdLtePurchaseClick(v);
    }
}
