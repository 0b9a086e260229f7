/*
 * Task that, when run, makes the bill-payment activity show error code 1001.
 */
package com.lannedor.budget.activities;

class ExternalPayBill1001Runnable implements Runnable {

    final ExternalPayBillStep1Ch activity;

    ExternalPayBill1001Runnable(ExternalPayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showErrorCode("1001");
    }
}
