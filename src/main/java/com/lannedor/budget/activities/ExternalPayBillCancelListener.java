/*
 * When its dialog is cancelled, sends the bill-payment activity back through goBack. The cancelled
 * dialog passed in is not used.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class ExternalPayBillCancelListener implements DialogInterface.OnCancelListener {

    final ExternalPayBillStep1Ch activity;

    ExternalPayBillCancelListener(ExternalPayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface di) {
        activity.goBack();
    }
}
