/*
 * Switches the signup screen between plain password and fingerprint-backed password modes each
 * time the fingerprint checkbox is clicked.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.CheckBox;

import com.lannedor.budget.R;

class BackupCheckListener implements View.OnClickListener {

    final SignupAct activity;

    BackupCheckListener(SignupAct act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        // While checked, the OK button stays disabled until a validation listener enables it after
        // fingerprint setup.
        if (checkBox.isChecked()) {
            activity.startFingerprintSetup();
            activity.newPasswordLabel.setText(activity.getString(R.string.backup_pass));
            activity.okButton.setEnabled(false);
        } else {
            // Unchecking restores the normal label and makes OK usable at once.
            activity.newPasswordLabel.setText(activity.getString(R.string.new_password));
            activity.okButton.setEnabled(true);
        }
    }
}
