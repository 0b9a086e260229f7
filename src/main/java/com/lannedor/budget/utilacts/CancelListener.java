/*
 * Adapts a dialog cancel event to TransactionPasswordDialog. The factory binds the dialog and its
 * PasswordCallback, and each cancel calls onCancelled, which records RESULT_CANCELED, notifies the
 * callback when it is non-null and dismisses.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    private final TransactionPasswordDialog dialog;
    private final PasswordCallback callback;

    private CancelListener(TransactionPasswordDialog dialog, PasswordCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public static DialogInterface.OnCancelListener create(TransactionPasswordDialog dialog, PasswordCallback callback) {
        return new CancelListener(dialog, callback);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.onCancelled(callback, dialogInterface);
    }
}
