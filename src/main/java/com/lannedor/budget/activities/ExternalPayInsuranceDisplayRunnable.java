/*
 * Task form of the insurance display click listener. When run, it finishes the insurance-payment
 * activity with the item captured at construction, through finishWithPaymentResult.
 */
package com.lannedor.budget.activities;

import com.lannedor.net.model.Packet82;

class ExternalPayInsuranceDisplayRunnable implements Runnable {

    final ExternalPayInsuranceStep1Ch activity;
    final Packet82 insuranceItem;

    ExternalPayInsuranceDisplayRunnable(ExternalPayInsuranceStep1Ch activity, Packet82 insuranceItem) {
        this.activity = activity;
        this.insuranceItem = insuranceItem;
    }

    @Override
    public void run() {
        activity.finishWithPaymentResult(insuranceItem);
    }
}
