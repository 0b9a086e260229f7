package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Third wait-dialog back handler, forwarding to onBackPressed like the other two.
 */
class TransferStep2SecurityBackListener implements WaitDialogListener {
    final TransferMoneyStep2Act activity;

    TransferStep2SecurityBackListener(TransferMoneyStep2Act act) {
        this.activity = act;
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
