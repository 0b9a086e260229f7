/*
 * Dialog actions that click the wizard's fingerprint checkbox whether the user continues or
 * dismisses, so either choice toggles it and runs its click listener.
 */
package com.lannedor.budget.activities.wizard;

import com.lannedor.budget.utilacts.DialogActionCallback;

class WizardButtonCallback implements DialogActionCallback {

    final StartupWizardAct wizard;

    WizardButtonCallback(StartupWizardAct wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onContinue() {
        this.wizard.fingerprintCheckBox.performClick();
    }

    @Override
    public void onDismiss() {
        this.wizard.fingerprintCheckBox.performClick();
    }
}
