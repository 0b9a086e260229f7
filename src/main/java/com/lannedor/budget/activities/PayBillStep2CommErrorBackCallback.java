package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Cancelling this wait dialog acts like pressing back on PayBillStep2.
 */
class PayBillStep2CommErrorBackCallback implements WaitDialogListener {
    final PayBillStep2 activity;

    PayBillStep2CommErrorBackCallback(PayBillStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }
}
