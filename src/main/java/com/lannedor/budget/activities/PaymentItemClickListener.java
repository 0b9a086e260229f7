package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.net.model.CountedRecord;

/**
 * Click counterpart of PaymentItemRunnable: both call returnWithSuccess with the record captured at
 * construction.
 */
class PaymentItemClickListener implements View.OnClickListener {
    final CountedRecord item;
    final Payment payment;

    PaymentItemClickListener(Payment payment, CountedRecord item) {
        this.payment = payment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.payment.returnWithSuccess(this.item);
    }
}
