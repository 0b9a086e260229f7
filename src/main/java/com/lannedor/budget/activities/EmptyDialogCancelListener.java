/*
 * Ends the activity through exitActivity when its dialog is cancelled, for example with the back
 * key.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class EmptyDialogCancelListener implements DialogInterface.OnCancelListener {
    final EmptyDialogActivity activity;

    EmptyDialogCancelListener(EmptyDialogActivity act) {
        this.activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        activity.exitActivity();
    }
}
