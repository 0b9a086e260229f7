/*
 * Leaves TransferMoneyStep2Act through goBack when a dialog is cancelled, such as by the back key.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class TransferStep2CancelListener implements DialogInterface.OnCancelListener {
    final TransferMoneyStep2Act activity;

    TransferStep2CancelListener(TransferMoneyStep2Act act) {
        this.activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.goBack();
    }
}
