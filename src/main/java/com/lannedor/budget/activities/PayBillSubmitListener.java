/*
 * Submit click for PayBillStep0: only when validateInputs(true) passes does it open step 1 with
 * the bill id and payment id texts.
 */
package com.lannedor.budget.activities;

import android.view.View;

class PayBillSubmitListener implements View.OnClickListener {
    final PayBillStep0 activity;

    PayBillSubmitListener(PayBillStep0 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInputs(true)) {
            activity.openPayBillStep1(activity.billIdEdit.getText().toString(), activity.paymentIdEdit.getText().toString());
        }
    }
}
