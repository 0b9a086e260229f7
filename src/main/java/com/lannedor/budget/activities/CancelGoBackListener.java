/*
 * When the dialog is cancelled, for example by back or a touch outside it, PayBillStep2 runs
 * goBack.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class CancelGoBackListener implements DialogInterface.OnCancelListener {
    final PayBillStep2 activity;

    CancelGoBackListener(PayBillStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.goBack();
    }
}
