/*
 * Switches the wizard's password form when the fingerprint checkbox is clicked. Checking it starts
 * fingerprint listening, relabels the password field as a backup password and disables OK until
 * fingerprint setup reports back. Unchecking it restores the program-password label and enables OK
 * again.
 */
package com.lannedor.budget.activities.wizard;

import android.view.View;
import android.widget.CheckBox;

import com.lannedor.budget.R;

class BackupPassCheckListener implements View.OnClickListener {

    final StartupWizardAct wizard;

    BackupPassCheckListener(StartupWizardAct wizard) {
        this.wizard = wizard;
    }

    @Override
    public void onClick(View view) {
        if (((CheckBox) view).isChecked()) {
            this.wizard.startFingerprintListening();
            this.wizard.newPasswordLabel.setText(this.wizard.getString(R.string.backup_pass));
            this.wizard.findViewById(R.id.btnOK).setEnabled(false);
            return;
        }
        this.wizard.newPasswordLabel.setText(this.wizard.getString(R.string.program_password));
        this.wizard.findViewById(R.id.btnOK).setEnabled(true);
    }
}
