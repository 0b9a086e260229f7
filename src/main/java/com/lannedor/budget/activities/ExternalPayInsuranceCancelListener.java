/*
 * When its dialog is cancelled, sends the insurance-payment activity back through goBack. The
 * cancelled dialog passed in is not used.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class ExternalPayInsuranceCancelListener implements DialogInterface.OnCancelListener {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsuranceCancelListener(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface di) {
        activity.goBack();
    }
}
