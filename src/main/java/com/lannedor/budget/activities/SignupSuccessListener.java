package com.lannedor.budget.activities;

import com.lannedor.budget.callback.Callback2;
import com.lannedor.budget.utilacts.FingerprintDialog;

/**
 * fingerprintVerified is set on a result and cleared again when the flow completes.
 */
class SignupSuccessListener implements Callback2 {

    final SignupAct activity;

    SignupSuccessListener(SignupAct act) {
        activity = act;
    }

    @Override
    public void onResult(FingerprintDialog fingerprintDialog) {
        activity.fingerprintVerified = true;
    }

    @Override
    public void onCompleted() {
        activity.fingerprintVerified = false;
    }
}
