/*
 * Dialog callback for the no-fingerprint-enrolled case. Continuing opens the system settings
 * screen in a new task, and dismissing cancels the fingerprint authentication of the parent's
 * LoginAct.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.provider.Settings;

import com.lannedor.budget.utilacts.DialogActionCallback;

class FingerprintSettingsCallback implements DialogActionCallback {
    final LoginPermissionCallback parent;

    FingerprintSettingsCallback(LoginPermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onContinue() {
        parent.activity.startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onDismiss() {
        parent.activity.fingerprintManager.cancelAuthentication();
    }
}
