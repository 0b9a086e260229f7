/*
 * Handles the input dialog's extra action button. It sets the dialog result to -1, calls onAction
 * if a callback exists, then dismisses the dialog.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

/* Listener for click of the button */
class ActionClickListener implements View.OnClickListener {
    final InputDialog dialog;
    final InputCallback callback;

    ActionClickListener(InputDialog inputDialog, InputCallback inputCallback) {
        this.dialog = inputDialog;
        this.callback = inputCallback;
    }

    @Override
    public void onClick(View view) {
        // The result is set before the callback and the dismiss run, so it is already in place
        // when they read it.
        dialog.result = -1;
        if (callback != null) {
            callback.onAction();
        }
        dialog.dismiss();
    }
}
