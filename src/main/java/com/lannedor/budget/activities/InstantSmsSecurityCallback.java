/*
 * After the passwords are entered, saves the pair as a reminder when the preference allows it,
 * writes pass2 into the request's second field, and sends the request through the activity.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.manager.ReminderStore;
import com.lannedor.net.model.FullReport;

class InstantSmsSecurityCallback implements com.lannedor.budget.utilacts.PasswordCallback {
    final InstantSmsAct activity;
    final FullReport request;

    InstantSmsSecurityCallback(InstantSmsAct activity, FullReport request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onConfirmed(String pass1, String pass2) {
        if (com.lannedor.budget.AppPreferences.getInstance().isAccCardPassSave()) {
            ReminderStore.getInstance().saveReminder("security", pass1, pass2);
        }
        // The field is set on the same request object that is sent next, so it must come first.
        // Cancelling sends nothing.
        this.request.getSecond().setValue(pass2);
        this.activity.sendConfirmedRequest(this.request);
    }

}
