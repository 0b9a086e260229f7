/*
 * Handles the "lock screen not secure" dialog. Continuing opens the system screen for setting a
 * device password, and dismissing cancels the fingerprint authentication that is in progress.
 */
package com.lannedor.budget.activities;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.lannedor.budget.utilacts.DialogActionCallback;

class SetPasswordDialogListener implements DialogActionCallback {

    final SignupFingerprintCallback parent;

    SetPasswordDialogListener(SignupFingerprintCallback owner) {
        parent = owner;
    }

    @Override
    public void onContinue() {
        // The settings screen opens in its own task because of FLAG_ACTIVITY_NEW_TASK.
        parent.activity.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onDismiss() {
        parent.activity.fingerprintHelper.cancelAuthentication();
    }
}
