/*
 * Adapts a dialog cancel event to WidgetPasswordDialog. The factory binds the dialog and its
 * PasswordCallback, and each cancel calls onCancelled, which records RESULT_CANCELED, notifies the
 * callback and dismisses.
 */
package com.lannedor.budget.utilacts;

import android.content.DialogInterface;

final class WidgetCancelListener implements DialogInterface.OnCancelListener {

    private final WidgetPasswordDialog dialog;
    private final PasswordCallback callback;

    private WidgetCancelListener(WidgetPasswordDialog dialog, PasswordCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public static DialogInterface.OnCancelListener create(WidgetPasswordDialog dialog, PasswordCallback callback) {
        return new WidgetCancelListener(dialog, callback);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.onCancelled(callback, dialogInterface);
    }
}
