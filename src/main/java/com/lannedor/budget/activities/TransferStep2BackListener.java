/*
 * Passes a wait dialog's back event to onBackPressed, so TransferMoneyStep2Act's own back handling
 * decides the outcome instead of goBack being called here.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class TransferStep2BackListener implements WaitDialogListener {
    final TransferMoneyStep2Act activity;

    TransferStep2BackListener(TransferMoneyStep2Act act) {
        this.activity = act;
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
