/*
 * Routes the OK button click of a PasswordDialog to onOkClicked with the bound PasswordCallback,
 * so validation and notification stay inside the dialog.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

final class PasswordOkClickListener implements View.OnClickListener {

    private final PasswordDialog dialog;
    private final PasswordCallback callback;

    private PasswordOkClickListener(PasswordDialog dialog, PasswordCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public static View.OnClickListener create(PasswordDialog dialog, PasswordCallback callback) {
        return new PasswordOkClickListener(dialog, callback);
    }

    @Override
    public void onClick(View view) {
        dialog.onOkClicked(callback, view);
    }
}
