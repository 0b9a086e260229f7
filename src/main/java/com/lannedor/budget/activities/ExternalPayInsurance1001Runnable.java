/*
 * Task that, when run, makes the insurance-payment activity show error code 1001.
 */
package com.lannedor.budget.activities;

class ExternalPayInsurance1001Runnable implements Runnable {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsurance1001Runnable(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showErrorCode("1001");
    }
}
