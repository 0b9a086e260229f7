package com.lannedor.budget.activities;

import android.view.View;

/**
 * Sends clicks on the prepaid contact button to onPreContactClick, passing the clicked view along
 * unchanged.
 */
final class PackagesStep0PreContactClick implements View.OnClickListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0PreContactClick(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0PreContactClick(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.onPreContactClick(v);
    }
}
