/*
 * Dismissal listener that calls goBack on ChangePassStep1 whenever its dialog is dismissed; the
 * dialog argument is ignored.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

/**
 * callback to navigate the previous screen
 */
class ChangePassDialogCallback implements DismissedListener {
    final ChangePassStep1 activity;
    
    ChangePassDialogCallback(ChangePassStep1 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismissed(DialogInterface dialog) {
        activity.goBack();
    }
}
