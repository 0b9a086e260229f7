package com.lannedor.budget.activities;

import android.annotation.TargetApi;

import com.lannedor.budget.callback.FingerprintSuccessCallback;

/**
 * Cancels fingerprint on every outcome, a single failed read included. Any problem here ends the
 * attempt instead of offering the recovery dialogs.
 */
class SignupFingerprintErrorCallback implements FingerprintSuccessCallback {

    final SignupAct activity;

    SignupFingerprintErrorCallback(SignupAct act) {
        activity = act;
    }

    @TargetApi(23)
    @Override
    public void onPermissionDenied() {
        activity.cancelFingerprint();
    }

    @Override
    public void onNoKeyguard() {
        activity.cancelFingerprint();
    }

    @Override
    public void onNoFingerprint() {
        activity.cancelFingerprint();
    }

    @Override
    public void onFingerprintFailed() {
        activity.cancelFingerprint();
    }

    @Override
    public void onFingerprintError() {
        activity.cancelFingerprint();
    }

    @Override
    public void onFingerprintHelp() {
        activity.cancelFingerprint();
    }
}
