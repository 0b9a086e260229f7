package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class PayBillStep1SecurityCallback implements PasswordCallback {
    final PayBillStep1Ch activity;

    PayBillStep1SecurityCallback(PayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onConfirmed(String source, String password) {
        // The password is saved under "security" for this source only when the saving preference
        // is on. Payment goes ahead either way.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            CacheManager.getInstance().saveReminder("security", source, password);
        }
        activity.submitPayment(password);
    }
}
