/*
 * Turns a click on the PIN submit control into a call to onPinSubmitClick on the step-0 activity
 * with the same view; instances are made only through create, because the constructor is private.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ChargeStep0PinSubmitClickListener implements View.OnClickListener {
    private final PurchaseChargeStep0Act purchaseChargeStep0Act;

    private ChargeStep0PinSubmitClickListener(PurchaseChargeStep0Act activity) {
        this.purchaseChargeStep0Act = activity;
    }

    public static View.OnClickListener create(PurchaseChargeStep0Act activity) {
        return new ChargeStep0PinSubmitClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep0Act.onPinSubmitClick(view);
    }
}
