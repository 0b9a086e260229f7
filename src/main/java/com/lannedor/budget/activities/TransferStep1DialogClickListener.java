package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class TransferStep1DialogClickListener implements View.OnClickListener {

    final TransferMoneyStep1Act screen;
    final LayoutDialog dialog;

    TransferStep1DialogClickListener(TransferMoneyStep1Act act, LayoutDialog layoutDialog) {
        screen = act;
        dialog = layoutDialog;
    }

    /**
     * Dismisses the dialog first, then resets the transfer flow.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        screen.resetFlow();
    }
}
