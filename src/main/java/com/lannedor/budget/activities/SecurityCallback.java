/*
 * Password dialog callback. When the user confirms and the save-card-password preference is on, it
 * caches the password under the "security" key for the account, then hands the password to
 * onSecurityVerified. Cancelling does nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

 class SecurityCallback implements PasswordCallback {
    final TransferMoneyBaseActivity activity;
    SecurityCallback(TransferMoneyBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirmed(String accNumber, String pass) {
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().saveReminder("security", accNumber, pass);
        activity.onSecurityVerified(pass);
    }

    @Override
    public void onCancelled() {

    }
}
