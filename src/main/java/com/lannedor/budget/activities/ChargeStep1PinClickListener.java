/*
 * Keeps one label from create, then on every click asks the step-1 activity to showPinDialog for
 * that label with the clicked view; the label is final, so each listener always opens the dialog
 * for the same label.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ChargeStep1PinClickListener implements View.OnClickListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;
    private final String label;

    private ChargeStep1PinClickListener(PurchaseChargeStep1Act activity, String label) {
        this.purchaseChargeStep1Act = activity;
        this.label = label;
    }

    public static View.OnClickListener create(PurchaseChargeStep1Act activity, String label) {
        return new ChargeStep1PinClickListener(activity, label);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep1Act.showPinDialog(this.label, view);
    }
}
