package com.lannedor.budget.activities;

import android.content.DialogInterface;

class TransferStep1CancelListener2 implements DialogInterface.OnCancelListener {

    final TransferMoneyStep1Act screen;

    TransferStep1CancelListener2(TransferMoneyStep1Act act) {
        screen = act;
    }

    /**
     * Cancelling the dialog, by back or by an outside touch, resets the flow.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        screen.resetFlow();
    }
}
