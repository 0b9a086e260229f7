/*
 * Dialog callback for the insecure-keyguard case. Continuing opens the system screen for setting a
 * new lock password in a new task, and dismissing cancels the parent's LoginAct fingerprint
 * authentication.
 */
package com.lannedor.budget.activities;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.lannedor.budget.utilacts.DialogActionCallback;

class KeyguardSettingsCallback implements DialogActionCallback {
    final LoginPermissionCallback parent;

    KeyguardSettingsCallback(LoginPermissionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onContinue() {
        parent.activity.startActivity(new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onDismiss() {
        parent.activity.fingerprintManager.cancelAuthentication();
    }
}
