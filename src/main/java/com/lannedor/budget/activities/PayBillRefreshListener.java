package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class PayBillRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PayBillStep0 activity;

    PayBillRefreshListener(PayBillStep0 activity) {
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
