package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Second wait-dialog back handler; it forwards to onBackPressed just like the first.
 */
class TransferStep2CommErrorBackListener implements WaitDialogListener {
    final TransferMoneyStep2Act activity;

    TransferStep2CommErrorBackListener(TransferMoneyStep2Act act) {
        this.activity = act;
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
