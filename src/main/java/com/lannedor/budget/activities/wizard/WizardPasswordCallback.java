/*
 * Handles fingerprint setup progress without a failure case. A result marks fingerprint work as in
 * progress and enables OK, and completion clears that flag and clicks the fingerprint checkbox,
 * which toggles it and runs its listener.
 */
package com.lannedor.budget.activities.wizard;

import com.lannedor.budget.R;
import com.lannedor.budget.callback.FingerprintAuthCallback;
import com.lannedor.budget.utilacts.FingerprintDialog;

class WizardPasswordCallback implements FingerprintAuthCallback {

    final StartupWizardAct wizard;

    WizardPasswordCallback(StartupWizardAct wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onResult(FingerprintDialog fingerprintDialog) {
        this.wizard.fingerprintInProgress = true;
        this.wizard.findViewById(R.id.btnOK).setEnabled(true);
    }

    @Override
    public void onCompleted() {
        this.wizard.fingerprintInProgress = false;
        this.wizard.fingerprintCheckBox.performClick();
    }
}
