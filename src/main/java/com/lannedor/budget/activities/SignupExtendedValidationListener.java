/*
 * Tracks the fingerprint validation dialog during signup. It enables OK on a result, clears the
 * pending state and toggles the checkbox on completion, and restarts setup on failure.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.callback.ExtendedCallback;
import com.lannedor.budget.utilacts.FingerprintDialog;

class SignupExtendedValidationListener implements ExtendedCallback {

    final SignupAct activity;

    SignupExtendedValidationListener(SignupAct act) {
        activity = act;
    }

    @Override
    public void onResult(FingerprintDialog fingerprintDialog) {
        // OK is enabled only once the flag is set, so confirming happens while setup is marked as
        // pending.
        activity.awaitingFingerprintSetup = true;
        activity.okButton.setEnabled(true);
    }

    @Override
    public void onCompleted() {
        activity.awaitingFingerprintSetup = false;
        activity.fingerprintCheckBox.performClick();
    }

    @Override
    public void onFailed() {
        // A failure runs setup again instead of ending it.
        activity.startFingerprintSetup();
    }
}
