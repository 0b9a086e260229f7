/*
 * Handles the "no fingerprint enrolled" dialog: continuing opens the system settings screen, and
 * dismissing undoes the fingerprint choice.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.provider.Settings;

import com.lannedor.budget.utilacts.DialogActionCallback;

class EnrollDialogListener implements DialogActionCallback {

    final SignupFingerprintCallback parent;

    EnrollDialogListener(SignupFingerprintCallback owner) {
        parent = owner;
    }

    @Override
    public void onContinue() {
        // FLAG_ACTIVITY_NEW_TASK starts Settings in its own task.
        parent.activity.startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onDismiss() {
        // performClick toggles the checkbox and runs its click listener, just as a user tap would.
        parent.activity.fingerprintCheckBox.performClick();
    }
}
