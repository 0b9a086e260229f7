/*
 * Dismisses the LayoutDialog it was given, then leaves TransferMoneyStep2Act through goBack, so
 * the dialog is closed before the activity goes back.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class TransferStep2ActionClickListener implements View.OnClickListener {
    final TransferMoneyStep2Act activity;
    final LayoutDialog action;

    TransferStep2ActionClickListener(TransferMoneyStep2Act act, LayoutDialog dialog) {
        this.activity = act;
        this.action = dialog;
    }

    @Override
    public void onClick(View view) {
        this.action.dismiss();
        this.activity.goBack();
    }
}
