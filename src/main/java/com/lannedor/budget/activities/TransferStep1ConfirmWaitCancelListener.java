package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Back from the wait dialog runs the screen's onBackPressed.
 */
class TransferStep1ConfirmWaitCancelListener implements WaitDialogListener {

    final TransferMoneyStep1Act screen;

    TransferStep1ConfirmWaitCancelListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    @Override
    public void onBack() {
        screen.onBackPressed();
    }
}
