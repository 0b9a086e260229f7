package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Back from the wait dialog acts as the screen's back press.
 */
class TransferStep1PasswordWaitCancelListener implements WaitDialogListener {

    final TransferMoneyStep1Act screen;

    TransferStep1PasswordWaitCancelListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    @Override
    public void onBack() {
        screen.onBackPressed();
    }
}
