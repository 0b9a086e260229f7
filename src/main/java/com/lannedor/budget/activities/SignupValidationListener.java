/*
 * Tracks fingerprint validation during signup without a failure hook. A result marks setup as
 * pending and enables OK. Completion clears the flag and clicks the checkbox.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.callback.FingerprintAuthCallback;
import com.lannedor.budget.utilacts.FingerprintDialog;

class SignupValidationListener implements FingerprintAuthCallback {

    final SignupAct activity;

    SignupValidationListener(SignupAct act) {
        activity = act;
    }

    @Override
    public void onResult(FingerprintDialog fingerprintDialog) {
        activity.awaitingFingerprintSetup = true;
        activity.okButton.setEnabled(true);
    }

    @Override
    public void onCompleted() {
        activity.awaitingFingerprintSetup = false;
        // The click runs the checkbox's own listener, just as a user tap would.
        activity.fingerprintCheckBox.performClick();
    }
}
