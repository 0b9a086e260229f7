/*
 * Swipe-to-refresh handler. Each pull asks the bill-payment activity to reload balances by passing
 * the activity's own accountAdapter to getBalance.
 */
package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class ExternalPayBillRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ExternalPayBillStep1Ch activity;

    ExternalPayBillRefreshListener(ExternalPayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.getBalance(activity.accountAdapter);
    }
}
