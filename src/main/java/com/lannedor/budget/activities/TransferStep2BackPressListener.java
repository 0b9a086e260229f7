package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Third wait-dialog back handler, forwarding to onBackPressed like the other two.
 */
class TransferStep2BackPressListener implements WaitDialogListener {
    final TransferMoneyStep2Act activity;

    TransferStep2BackPressListener(TransferMoneyStep2Act act) {
        this.activity = act;
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
