package com.lannedor.budget.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;

import com.lannedor.budget.R;
import com.lannedor.budget.callback.FingerprintSuccessCallback;
import com.lannedor.budget.utilacts.ContinueMessageDialog;

/**
 * Handles each fingerprint setup outcome for LoginAct. It can ask for permission, open a settings
 * dialog, open the Samsung finger registration or show the error.
 */
class LoginPermissionCallback implements FingerprintSuccessCallback {
    final LoginAct activity;

    LoginPermissionCallback(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onPermissionDenied() {
        // The permission result comes back with request code 1302. requestPermissions exists only
        // from API 23, which is why it is marked with TargetApi.
        activity.requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, 1302);
    }

    @Override
    public void onKeyguardNotSecure() {
        // Confirm leads to the lock-screen setup and cancel turns fingerprint login off (see
        // KeyguardSettingsCallback).
        ContinueMessageDialog msgDialog = new ContinueMessageDialog(activity, activity.getString(R.string.no_secure_keyguard), activity.getString(R.string.secure_keyguard), new KeyguardSettingsCallback(this));
        msgDialog.show();
    }

    @Override
    public void onNoFingerprintEnrolled() {
        ContinueMessageDialog msgDialog = new ContinueMessageDialog(activity, activity.getString(R.string.no_fingerprint_enrolled), activity.getString(R.string.enroll_fingerprint), new FingerprintSettingsCallback(this));
        msgDialog.show();
    }

    @Override
    public void onNoFingerRegistered() {
        // Samsung Pass opens its own finger registration. fingerprintManager can be null at this
        // point, so it starts only when it has been set.
        if (activity.fingerprintManager != null) {
            activity.fingerprintManager.registerFinger();
        }
    }

    @Override
    public void onKeyGenerationFailed() {
        activity.showFingerprintError();
    }

    @Override
    public void onCipherInitFailed() {
        activity.showFingerprintError();
    }
}
