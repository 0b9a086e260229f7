/*
 * Behaves the same way as Step1BackCallbackA: the wait dialog's onBack goes straight to the
 * activity's onBackPressed, and create is the only way to build an instance.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

final class Step1BackCallbackB implements WaitDialogListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;

    private Step1BackCallbackB(PurchaseChargeStep1Act activity) {
        this.purchaseChargeStep1Act = activity;
    }

    public static WaitDialogListener create(PurchaseChargeStep1Act activity) {
        return new Step1BackCallbackB(activity);
    }

    @Override
    public void onBack() {
        this.purchaseChargeStep1Act.onBackPressed();
    }
}
