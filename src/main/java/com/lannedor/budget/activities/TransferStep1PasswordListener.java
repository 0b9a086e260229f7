package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class TransferStep1PasswordListener implements PasswordCallback {

    final TransferMoneyStep1Act screen;

    TransferStep1PasswordListener(TransferMoneyStep1Act act) {
        screen = act;
    }

    /**
     * Stores the pair when saving is enabled, then sends using only the second password.
     */
    @Override
    public void onConfirmed(String pass1, String pass2) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", pass1, pass2);
        }
        screen.submitTransfer(pass2);
    }

    @Override
    public void onCancelled() {

    }
}
