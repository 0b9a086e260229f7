package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

/**
 * Any dismissal of the dialog resets the transfer flow.
 */
class TransferStep1ServiceDownDismissListener implements DismissedListener {

    final TransferMoneyStep1Act screen;

    TransferStep1ServiceDownDismissListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    @Override
    public void onDismissed(DialogInterface dialogInterface) {
        screen.goBackSuper();
    }
}
