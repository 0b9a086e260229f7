package com.lannedor.budget.activities;

import android.view.View;

/**
 * The confirm button hands off to PayBillStep1Ch's security check and payment.
 */
class PayBillStep1ConfirmListener implements View.OnClickListener {

    final PayBillStep1Ch activity;

    PayBillStep1ConfirmListener(PayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkSecurityAndPay();
    }
}
