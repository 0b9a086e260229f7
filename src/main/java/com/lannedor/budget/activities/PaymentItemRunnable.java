package com.lannedor.budget.activities;

import com.lannedor.net.model.CountedRecord;

/**
 * Runs returnWithSuccess for one record, the same action PaymentItemClickListener takes on a click.
 */
class PaymentItemRunnable implements Runnable {
    final CountedRecord item;
    final Payment payment;

    PaymentItemRunnable(Payment payment, CountedRecord item) {
        this.payment = payment;
        this.item = item;
    }

    @Override
    public void run() {
        this.payment.returnWithSuccess(this.item);
    }
}
