/*
 * Receives the outcome of a password prompt for the step-0 activity. Cancelling does nothing.
 * Confirming caches the password and reminder under "security" when isAccCardPassSave is on, then
 * always calls proceedPayment with the reminder and the mode given at construction.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class Step0SecurityCallback implements PasswordCallback {
    final PurchaseChargeStep0Act activity;
    final int mode;

    Step0SecurityCallback(PurchaseChargeStep0Act activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConfirmed(String password, String reminder) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", password, reminder);
        }

        this.activity.proceedPayment(reminder, this.mode);
    }
}
