package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * onRefresh() only forwards to onAccountRefresh. Instances are made through create, because the
 * constructor is private.
 */
final class PackagesStep0AccountSpinnerRefresh implements SwipeRefreshLayout.OnRefreshListener  {
    private final PurchaseInternetPackagesStep0Act activity;

    private PackagesStep0AccountSpinnerRefresh(PurchaseInternetPackagesStep0Act activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(PurchaseInternetPackagesStep0Act activity) {
        return new PackagesStep0AccountSpinnerRefresh(activity);
    }

    @Override
    public void onRefresh() {
        this.activity.onAccountRefresh();
    }
}
