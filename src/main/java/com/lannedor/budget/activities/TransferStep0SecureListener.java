package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

/**
 * Receives the two confirmed passwords for a transfer. It caches them when the preference allows
 * and then submits the transfer.
 */
class TransferStep0SecureListener implements PasswordCallback {

    final TransferMoneyStep0ActChanged screen;

    TransferStep0SecureListener(TransferMoneyStep0ActChanged screen) {
        this.screen = screen;
    }

    @Override
    public void onConfirmed(String pass1, String pass2) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            // Both values are stored under the "security" key. This happens only when
            // isAccCardPassSave is true.
            CacheManager.getInstance().saveReminder("security", pass1, pass2);
        }
        // The transfer is submitted whether or not caching took place.
        screen.submitTransfer(pass1, pass2);
    }

    @Override
    public void onCancelled() {

    }
}
