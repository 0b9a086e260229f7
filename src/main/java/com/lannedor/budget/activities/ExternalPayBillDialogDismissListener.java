/*
 * Turns a dialog's dismissal into navigation: when any dialog reports onDismissed, the
 * bill-payment activity goes back through goBack. The dialog argument is ignored.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class ExternalPayBillDialogDismissListener implements DismissedListener {

    final ExternalPayBillStep1Ch activity;

    ExternalPayBillDialogDismissListener(ExternalPayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        activity.goBack();
    }
}
