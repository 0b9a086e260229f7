/*
 * Confirm handler for InputDialog. It marks the result -1, stores the field text in dialog.value,
 * passes that text to onInput if a callback exists, and dismisses the dialog.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

/* Listener for confirm button click */
class InputConfirmListener implements View.OnClickListener {
    final InputDialog dialog;
    final InputCallback callback;

    InputConfirmListener(InputDialog inputDialog, InputCallback inputCallback) {
        this.dialog = inputDialog;
        this.callback = inputCallback;
    }

    @Override
    public void onClick(View view) {
        dialog.result = -1;
        // The value is kept on the dialog, so it stays readable after the dismiss even when there
        // is no callback.
        dialog.value = dialog.inputField.getText().toString();
        if (callback != null) {
            callback.onInput(dialog.value);
        }
        dialog.dismiss();
    }
}
