/*
 * Dialog actions for a device without a secure lock screen: continuing opens the system screen for
 * setting a new device password, and dismissing cancels the pending fingerprint authentication.
 */
package com.lannedor.budget.activities.wizard;

import android.content.Intent;

import com.lannedor.budget.utilacts.DialogActionCallback;

class PasswordSetupCallback implements DialogActionCallback {

    final SecurityStepCallback wizard;

    PasswordSetupCallback(SecurityStepCallback wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onContinue() {
        // 268435456 = FLAG_ACTIVITY_NEW_TASK
        this.wizard.wizard.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onDismiss() {
        this.wizard.wizard.fingerprintHandler.cancelAuthentication();
    }
}
