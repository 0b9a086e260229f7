/*
 * Adapts a dialog cancel event to PasswordDialog. The factory binds the dialog and its
 * PasswordCallback, and each cancel calls onCancelled, which records RESULT_CANCELED, notifies the
 * callback and dismisses.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;

final class PasswordCancelListener implements DialogInterface.OnCancelListener {

    private final PasswordDialog dialog;
    private final PasswordCallback callback;

    private PasswordCancelListener(PasswordDialog dialog, PasswordCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public static DialogInterface.OnCancelListener create(PasswordDialog dialog, PasswordCallback callback) {
        return new PasswordCancelListener(dialog, callback);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.onCancelled(callback, dialogInterface);
    }
}
