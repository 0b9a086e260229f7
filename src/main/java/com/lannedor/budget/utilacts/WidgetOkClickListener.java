package com.lannedor.budget.utilacts;

import android.view.View;

/**
 * Routes the OK button click of a WidgetPasswordDialog to onOkClicked with the bound
 * PasswordCallback. Validation there decides whether the callback hears anything.
 */
final class WidgetOkClickListener implements View.OnClickListener {

    private final WidgetPasswordDialog dialog;
    private final PasswordCallback callback;

    private WidgetOkClickListener(WidgetPasswordDialog dialog, PasswordCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public static View.OnClickListener create(WidgetPasswordDialog dialog, PasswordCallback callback) {
        return new WidgetOkClickListener(dialog, callback);
    }

    @Override
    public void onClick(View view) {
        dialog.onOkClicked(callback, view);
    }
}
