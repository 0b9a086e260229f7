/*
 * Return-button handler for the server-down dialog that dismisses the dialog first and then leaves
 * the screen through finishScreen.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class RetryClickListener implements android.view.View.OnClickListener {

    final TransferMoneyBaseActivity activity;
    final LayoutDialog dlg;

    RetryClickListener(TransferMoneyBaseActivity activity, LayoutDialog dlg) {
        this.activity = activity;
        this.dlg = dlg;
    }

    public void onClick(View v) {
        dlg.dismiss();
        activity.finishScreen();
    }
}
