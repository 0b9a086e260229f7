/*
 * Submit listener for ChangePassStep0. It calls submitChangePassword only when validateInputs
 * returns true, and otherwise the click does nothing here.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ChangePassClickListener implements View.OnClickListener {
    final ChangePassStep0 activity;
    
    ChangePassClickListener(ChangePassStep0 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.validateInputs()) {
            activity.submitChangePassword();
        }
    }
}
