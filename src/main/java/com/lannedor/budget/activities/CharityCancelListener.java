/*
 * Forwards the cancellation of a dialog to CharityAct.onCommErrorDismissed and passes the
 * cancelled dialog along. The constructor is private, so instances come from create.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

final class CharityCancelListener implements DialogInterface.OnCancelListener {
    private final CharityAct activity;
    
    private CharityCancelListener(CharityAct activity) {
        this.activity = activity;
    }
    
    public static DialogInterface.OnCancelListener create(CharityAct activity) {
        return new CharityCancelListener(activity);
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onCommErrorDismissed(dialog);
    }
}
