/*
 * Answers the signup result dialog. Accepting returns focus to the new-password field, and
 * rejecting finishes signup with a cancelled result.
 */
package com.lannedor.budget.activities;

import android.app.Activity;

import com.lannedor.budget.utilacts.ActionListener;

class SignupResultListener implements ActionListener {

    final SignupAct activity;

    SignupResultListener(SignupAct act) {
        activity = act;
    }

    @Override
    public void onAccept() {
        activity.newPasswordInput.requestFocus();
    }

    @Override
    public void onReject() {
        // The result is set before finishing so that the caller receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finishSignup();
    }
}
