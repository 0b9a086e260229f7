/*
 * Answers the signup confirmation dialog. Both continue and dismiss click the fingerprint
 * checkbox, so its click listener runs on either choice.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

class SignupConfirmListener implements DialogActionCallback {

    final SignupAct activity;

    SignupConfirmListener(SignupAct act) {
        activity = act;
    }

    @Override
    public void onContinue() {
        activity.fingerprintCheckBox.performClick();
    }

    @Override
    public void onDismiss() {
        activity.fingerprintCheckBox.performClick();
    }
}
