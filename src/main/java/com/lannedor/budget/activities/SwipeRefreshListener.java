package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PayBillStep0 activity;

    SwipeRefreshListener(PayBillStep0 activity) {
        this.activity = activity;
    }

    /**
     * When onRefresh() is called, balances are reloaded through the activity's current account adapter.
     */
    @Override
    public void onRefresh() {
        activity.getBalance(activity.accountAdapter);
    }
}
