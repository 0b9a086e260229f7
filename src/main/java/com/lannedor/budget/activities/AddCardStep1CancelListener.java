/*
 * Dialog cancel listener that returns its AddCardStep1 screen through goBack when the dialog is
 * cancelled.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class AddCardStep1CancelListener implements DialogInterface.OnCancelListener {
    final AddCardStep1 step;

    AddCardStep1CancelListener(AddCardStep1 st) {
        step = st;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        step.goBack();
    }
}
