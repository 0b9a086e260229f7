package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Cancelling this wait dialog acts like pressing back on PayBillStep2.
 */
class BackPressedSecondCallback implements WaitDialogListener {
    final PayBillStep2 activity;

    BackPressedSecondCallback(PayBillStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }
}
