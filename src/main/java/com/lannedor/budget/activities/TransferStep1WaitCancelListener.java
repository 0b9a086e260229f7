package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Back from the wait dialog runs the screen's onBackPressed.
 */
class TransferStep1WaitCancelListener implements WaitDialogListener {

    final TransferMoneyStep1Act screen;

    TransferStep1WaitCancelListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    @Override
    public void onBack() {
        screen.onBackPressed();
    }
}
