package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

/**
 * Confirm and cancel behave the same here: either answer disables fingerprint login.
 */
class LoginFallbackCallback implements DialogActionCallback {
    final LoginAct activity;

    LoginFallbackCallback(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.fingerprintManager.disable();
    }

    @Override
    public void onCancel() {
        activity.fingerprintManager.disable();
    }
}
