/*
 * Password callback for a retried payment. When saving card passwords is enabled, it caches the
 * entered password under its reminder name, then passes the password to the activity's
 * submitPayment. Cancelling does nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class ExternalPayBillSecurityErrorListener implements PasswordCallback {

    final ExternalPayBillStep1Ch activity;

    ExternalPayBillSecurityErrorListener(ExternalPayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmed(String reminderName, String password) {
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", reminderName, password);
        }
        activity.submitPayment(password);
    }

    @Override
    public void onCancelled() {
    }
}
