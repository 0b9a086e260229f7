/*
 * Cancel listener that sends ChangePassStep1 back through goBack whenever the dialog is cancelled,
 * and ignores which dialog it was.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class ChangePassCancelListener implements DialogInterface.OnCancelListener {
    final ChangePassStep1 activity;
    
    ChangePassCancelListener(ChangePassStep1 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.goBack();
    }
}
