/*
 * Task that, when run, makes the insurance-payment activity show error code 1003.
 */
package com.lannedor.budget.activities;

class ExternalPayInsurance1003Runnable implements Runnable {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsurance1003Runnable(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showErrorCode("1003");
    }
}
