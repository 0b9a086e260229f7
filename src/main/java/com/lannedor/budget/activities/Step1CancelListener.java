/*
 * Treats a cancelled dialog, for example one closed with the back key, like the activity's own
 * back handling, which is the same route ChargeStep1HandleBackCallback takes for a wait dialog's
 * back action.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

/**
 * Cancelling the wait dialog runs handleBackPress; instances come only from
 * create.
 */
final class Step1CancelListener implements DialogInterface.OnCancelListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;

    private Step1CancelListener(PurchaseChargeStep1Act activity) {
        this.purchaseChargeStep1Act = activity;
    }

    public static DialogInterface.OnCancelListener create(PurchaseChargeStep1Act activity) {
        return new Step1CancelListener(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.purchaseChargeStep1Act.handleBackPress();
    }
}
