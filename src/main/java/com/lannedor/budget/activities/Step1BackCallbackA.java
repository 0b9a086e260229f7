/*
 * Gives a wait dialog on the step-1 screen a back action that goes through the activity's standard
 * onBackPressed path; the activity is fixed when create builds the callback.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * The wait dialog's back action calls onBackPressed, unlike ChargeStep1HandleBackCallback, which uses
 * handleBackPress.
 */
final class Step1BackCallbackA implements WaitDialogListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;

    private Step1BackCallbackA(PurchaseChargeStep1Act activity) {
        this.purchaseChargeStep1Act = activity;
    }

    public static WaitDialogListener create(PurchaseChargeStep1Act activity) {
        return new Step1BackCallbackA(activity);
    }

    @Override
    public void onBack() {
        this.purchaseChargeStep1Act.onBackPressed();
    }
}
