/*
 * Turns a click into a call to onDoChargeClick on the step-1 activity, forwarding the clicked
 * view; there is no public constructor, so create is the single entry point for building one.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ChargeStep1DoChargeClickListener implements View.OnClickListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;

    private ChargeStep1DoChargeClickListener(PurchaseChargeStep1Act activity) {
        this.purchaseChargeStep1Act = activity;
    }

    public static View.OnClickListener create(PurchaseChargeStep1Act activity) {
        return new ChargeStep1DoChargeClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep1Act.onDoChargeClick(view);
    }
}
