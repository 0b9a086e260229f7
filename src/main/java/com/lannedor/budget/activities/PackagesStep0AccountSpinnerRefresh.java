package com.lannedor.budget.activities;

import android.support.v4.widget.bv;

/**
 * a() only forwards to onAccountRefresh. Instances are made through create, because the
 * constructor is private.
 */
final class PackagesStep0AccountSpinnerRefresh implements bv  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0AccountSpinnerRefresh(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static bv create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0AccountSpinnerRefresh(activity);
    }

    @Override
    public void a() {
        this.activity.onAccountRefresh();
    }
}
