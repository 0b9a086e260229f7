/*
 * Handles each fingerprint setup outcome during signup with a recovery step. Denied permission
 * makes the activity request USE_FINGERPRINT. An insecure lock screen or an empty fingerprint set
 * shows a ContinueMessageDialog whose listener gets this object and reaches the activity through
 * its parent field. Each of these three paths first clears awaitingFingerprintSetup.
 */
package com.lannedor.budget.activities;

import android.Manifest;
import android.annotation.TargetApi;

import com.lannedor.budget.R;
import com.lannedor.budget.callback.FingerprintSuccessCallback;
import com.lannedor.budget.utilacts.ContinueMessageDialog;

class SignupFingerprintCallback implements FingerprintSuccessCallback {

    final SignupAct activity;

    SignupFingerprintCallback(SignupAct act) {
        activity = act;
    }

    /**
     * requestPermissions exists only from API 23, hence the TargetApi annotation.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    public void onPermissionDenied() {
        activity.awaitingFingerprintSetup = false;
        // 1302 is the request code that comes back with the permission result.
        activity.requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, 1302);
    }

    @Override
    public void onKeyguardNotSecure() {
        activity.awaitingFingerprintSetup = false;
        // The dialog's listener can send the user to set a device password.
        ContinueMessageDialog md = new ContinueMessageDialog(activity, activity.getString(R.string.no_secure_keyguard), activity.getString(R.string.secure_keyguard), new SetPasswordDialogListener(this));
        md.show();
    }

    @Override
    public void onNoFingerprintEnrolled() {
        activity.awaitingFingerprintSetup = false;
        // The listener can open Settings or undo the checkbox choice.
        ContinueMessageDialog md = new ContinueMessageDialog(activity, activity.getString(R.string.no_fingerprint_enrolled), activity.getString(R.string.enroll_fingerprint), new EnrollDialogListener(this));
        md.show();
    }

    /**
     * Samsung Pass with no registered finger only cancels the helper. A key or cipher that cannot
     * be made counts as a failed generation.
     */
    @Override
    public void onNoFingerRegistered() {
        activity.fingerprintHelper.cancelAuthentication();
    }

    @Override
    public void onKeyGenerationFailed() {
        // Key and cipher failures share one handler in the activity.
        activity.onFingerprintGenerationFailed();
    }

    @Override
    public void onCipherInitFailed() {
        activity.onFingerprintGenerationFailed();
    }
}
