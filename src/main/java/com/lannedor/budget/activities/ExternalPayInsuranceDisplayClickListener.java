/*
 * Ties one insurance item, fixed at construction, to a view. A click finishes the
 * insurance-payment activity, passing that item to finishWithPaymentResult as the result.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.net.model.Packet82;

class ExternalPayInsuranceDisplayClickListener implements View.OnClickListener {

    final ExternalPayInsuranceStep1Ch activity;
    final Packet82 insuranceItem;

    ExternalPayInsuranceDisplayClickListener(ExternalPayInsuranceStep1Ch activity, Packet82 insuranceItem) {
        this.activity = activity;
        this.insuranceItem = insuranceItem;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithPaymentResult(insuranceItem);
    }
}
