/*
 * Routes the OK button click of a TransactionPasswordDialog to onOkClicked with the bound
 * PasswordCallback. The dialog validates the password there and only then notifies the callback
 * and dismisses.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

final class OkClickListener implements View.OnClickListener {

    private final TransactionPasswordDialog dialog;
    private final PasswordCallback callback;

    private OkClickListener(TransactionPasswordDialog dialog, PasswordCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public static View.OnClickListener create(TransactionPasswordDialog dialog, PasswordCallback callback) {
        return new OkClickListener(dialog, callback);
    }

    @Override
    public void onClick(View view) {
        dialog.onOkClicked(callback, view);
    }
}
