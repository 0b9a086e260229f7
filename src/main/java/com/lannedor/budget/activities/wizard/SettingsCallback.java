/*
 * Dialog actions for the no-fingerprint-enrolled case: continuing opens the device settings in a
 * new task, and dismissing clicks the wizard's fingerprint checkbox, which toggles it and runs its
 * click listener.
 */
package com.lannedor.budget.activities.wizard;

import android.content.Intent;

import com.lannedor.budget.utilacts.DialogActionCallback;

class SettingsCallback implements DialogActionCallback {

    final SecurityStepCallback wizard;

    SettingsCallback(SecurityStepCallback wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onContinue() {
        this.wizard.wizard.startActivity(new Intent("android.settings.SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onDismiss() {
        this.wizard.wizard.fingerprintCheckBox.performClick();
    }
}
