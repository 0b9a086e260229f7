/*
 * Dialog callback whose two outcomes act the same: continuing and dismissing both cancel
 * LoginAct's fingerprint authentication.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

class LoginFallbackCallback implements DialogActionCallback {
    final LoginAct activity;

    LoginFallbackCallback(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        activity.fingerprintManager.cancelAuthentication();
    }

    @Override
    public void onDismiss() {
        activity.fingerprintManager.cancelAuthentication();
    }
}
