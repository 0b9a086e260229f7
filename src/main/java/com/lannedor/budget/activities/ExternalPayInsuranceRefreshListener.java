/*
 * Swipe-to-refresh handler. Each pull asks the insurance-payment activity to reload balances by
 * passing the activity's own accountAdapter to getBalance.
 */
package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class ExternalPayInsuranceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsuranceRefreshListener(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.getBalance(activity.accountAdapter);
    }
}
