/*
 * Mirrors fingerprint dialog outcomes into the activity's fingerprintVerified flag. It sets the
 * flag on a result and clears it again when the dialog completes.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.callback.FingerprintAuthCallback;
import com.lannedor.budget.utilacts.FingerprintDialog;

class SignupSuccessListener implements FingerprintAuthCallback {

    final SignupAct activity;

    SignupSuccessListener(SignupAct act) {
        activity = act;
    }

    @Override
    public void onResult(FingerprintDialog fingerprintDialog) {
        // The flag stays true only until onCompleted runs.
        activity.fingerprintVerified = true;
    }

    @Override
    public void onCompleted() {
        activity.fingerprintVerified = false;
    }
}
