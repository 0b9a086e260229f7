package com.lannedor.budget.activities;

import android.support.v4.widget.bv;

class PayBillRefreshListener implements bv {
    final PayBillStep0 activity;

    PayBillRefreshListener(PayBillStep0 activity) {
        this.activity = activity;
    }

    /**
     * When a() is called, balances are reloaded through the activity's current account adapter.
     */
    @Override
    public void a() {
        activity.getBalance(activity.accountAdapter);
    }
}
