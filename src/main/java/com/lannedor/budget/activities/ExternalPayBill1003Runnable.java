/*
 * Task that, when run, makes the bill-payment activity show error code 1003.
 */
package com.lannedor.budget.activities;

class ExternalPayBill1003Runnable implements Runnable {

    final ExternalPayBillStep1Ch activity;

    ExternalPayBill1003Runnable(ExternalPayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showErrorCode("1003");
    }
}
