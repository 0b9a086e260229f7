/*
 * Forwards each click to onReturnClick on the step-1 activity with the clicked view; the private
 * constructor makes the static create factory the only way to build one.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ChargeStep1ReturnClickListener implements View.OnClickListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;

    private ChargeStep1ReturnClickListener(PurchaseChargeStep1Act activity) {
        this.purchaseChargeStep1Act = activity;
    }

    public static View.OnClickListener create(PurchaseChargeStep1Act activity) {
        return new ChargeStep1ReturnClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep1Act.onReturnClick(view);
    }
}
