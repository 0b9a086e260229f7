/*
 * Task form of the display click listener. When run, it finishes the bill-payment activity with
 * success and passes the bill captured at construction.
 */
package com.lannedor.budget.activities;

import com.lannedor.net.model.StampBlock;

class ExternalPayBillDisplayRunnable implements Runnable {

    final ExternalPayBillStep1Ch activity;
    final StampBlock bill;

    ExternalPayBillDisplayRunnable(ExternalPayBillStep1Ch activity, StampBlock bill) {
        this.activity = activity;
        this.bill = bill;
    }

    @Override
    public void run() {
        activity.finishWithSuccess(bill);
    }
}
