package com.lannedor.budget.activities;

import android.content.DialogInterface;

class TransferStep1CommErrorCancelListener implements DialogInterface.OnCancelListener {

    final TransferMoneyStep1Act screen;

    TransferStep1CommErrorCancelListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    /**
     * Cancelling the dialog, by back or by an outside touch, resets the flow.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        screen.goBackSuper();
    }
}
