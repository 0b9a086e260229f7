/*
 * Implements the same callback interface as SignupFingerprintCallback, but each of its six
 * outcomes calls activity.cancelFingerprint directly. No dialog is shown and no permission is
 * requested. Unlike SignupFingerprintCallback, none of its methods sets awaitingFingerprintSetup
 * itself.
 */
package com.lannedor.budget.activities;

import android.annotation.TargetApi;

import com.lannedor.budget.callback.FingerprintSuccessCallback;

/**
 * Cancels fingerprint on every setup outcome. Any problem here ends the attempt instead of
 * offering the recovery dialogs.
 */
class SignupFingerprintErrorCallback implements FingerprintSuccessCallback {

    final SignupAct activity;

    SignupFingerprintErrorCallback(SignupAct act) {
        activity = act;
    }

    /**
     * TargetApi matches the interface method's API 23 permission path, although the method body
     * makes no API 23 call.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override
    public void onPermissionDenied() {
        activity.cancelFingerprint();
    }

    @Override
    public void onKeyguardNotSecure() {
        activity.cancelFingerprint();
    }

    @Override
    public void onNoFingerprintEnrolled() {
        activity.cancelFingerprint();
    }

    @Override
    public void onNoFingerRegistered() {
        activity.cancelFingerprint();
    }

    @Override
    public void onKeyGenerationFailed() {
        activity.cancelFingerprint();
    }

    @Override
    public void onCipherInitFailed() {
        activity.cancelFingerprint();
    }
}
