package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class TransferStep1ServiceDownReturnListener implements View.OnClickListener {

    final TransferMoneyStep1Act screen;
    final LayoutDialog dialog;

    TransferStep1ServiceDownReturnListener(TransferMoneyStep1Act act, LayoutDialog layoutDialog) {
        screen = act;
        dialog = layoutDialog;
    }

    /**
     * Dismisses the dialog first, then resets the transfer flow.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        screen.goBackSuper();
    }
}
