/*
 * Gives a wait dialog a back action that calls handleBackPress on the step-1 activity, rather than
 * onBackPressed; create is the only way to obtain one, and the activity is fixed at creation.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

final class ChargeStep1HandleBackCallback implements WaitDialogListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;

    private ChargeStep1HandleBackCallback(PurchaseChargeStep1Act activity) {
        this.purchaseChargeStep1Act = activity;
    }

    public static WaitDialogListener create(PurchaseChargeStep1Act activity) {
        return new ChargeStep1HandleBackCallback(activity);
    }

    @Override
    public void onBack() {
        this.purchaseChargeStep1Act.handleBackPress();
    }
}
