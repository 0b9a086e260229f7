/*
 * Same fingerprintVerified bookkeeping as SignupSuccessListener, for the extended callback
 * interface.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.callback.ExtendedCallback;
import com.lannedor.budget.utilacts.FingerprintDialog;

class SignupSuccessWithResultListener implements ExtendedCallback {

    final SignupAct activity;

    SignupSuccessWithResultListener(SignupAct act) {
        activity = act;
    }

    @Override
    public void onResult(FingerprintDialog fingerprintDialog) {
        // Set on a result and reset on completion.
        activity.fingerprintVerified = true;
    }

    @Override
    public void onCompleted() {
        activity.fingerprintVerified = false;
    }

    /**
     * A failure changes nothing, so fingerprintVerified keeps its current value.
     */
    @Override
    public void onFailed() {

    }
}
