/*
 * Turns both results of a dialog, continue and dismiss, into one action: the activation-code
 * activity goes back with another SIM, passing true.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

class AddAccountActivationListener implements DialogActionCallback {

    final AddAccount_InsertActivationCode activity;

    AddAccountActivationListener(AddAccount_InsertActivationCode activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        resubmitCode();
    }

    @Override
    public void onDismiss() {
        resubmitCode();
    }

    void resubmitCode() {
        activity.goBackWithOtherSim(true);
    }
}
