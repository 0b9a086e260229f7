/*
 * Reacts to each way fingerprint setup in the wizard can fail before a finger is read. Permission,
 * keyguard and enrollment problems clear the wizard's in-progress flag, then either request the
 * permission or show a dialog whose callbacks lead to system settings. An unregistered finger
 * starts registration, and key or cipher setup failures go to the wizard's fingerprint error
 * handler.
 */
package com.lannedor.budget.activities.wizard;

import android.annotation.TargetApi;
import android.os.Build;

import com.lannedor.budget.R;
import com.lannedor.budget.callback.FingerprintSuccessCallback;
import com.lannedor.budget.utilacts.ContinueMessageDialog;

class SecurityStepCallback implements FingerprintSuccessCallback {

    final StartupWizardAct wizard;

    SecurityStepCallback(StartupWizardAct wizard) {
        this.wizard = wizard;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onPermissionDenied() {
        this.wizard.fingerprintInProgress = false;
        // requestPermissions exists only from API 23, which is why the method carries the
        // TargetApi annotation; 1302 is the request code that the permission result will carry
        // back to the activity.
        this.wizard.requestPermissions(new String[]{"android.permission.USE_FINGERPRINT"}, 1302);
    }

    @Override
    public void onKeyguardNotSecure() {
        this.wizard.fingerprintInProgress = false;
        new ContinueMessageDialog(this.wizard, this.wizard.getString(R.string.no_secure_keyguard), this.wizard.getString(R.string.secure_keyguard), new PasswordSetupCallback(this)).show();
    }

    @Override
    public void onNoFingerprintEnrolled() {
        this.wizard.fingerprintInProgress = false;
        new ContinueMessageDialog(this.wizard, this.wizard.getString(R.string.no_fingerprint_enrolled), this.wizard.getString(R.string.enroll_fingerprint), new SettingsCallback(this)).show();
    }

    @Override
    public void onNoFingerRegistered() {
        this.wizard.fingerprintHandler.registerFinger();
    }

    @Override
    public void onKeyGenerationFailed() {
        this.wizard.onFingerprintError();
    }

    @Override
    public void onCipherInitFailed() {
        this.wizard.onFingerprintError();
    }
}
