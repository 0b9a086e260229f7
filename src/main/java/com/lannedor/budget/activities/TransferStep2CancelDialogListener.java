/*
 * Leaves TransferMoneyStep2Act through goBack whenever the attached dialog reports that it was
 * dismissed, whatever closed it.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class TransferStep2CancelDialogListener implements DismissedListener {
    final TransferMoneyStep2Act activity;

    TransferStep2CancelDialogListener(TransferMoneyStep2Act act) {
        this.activity = act;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        this.activity.goBack();
    }
}
