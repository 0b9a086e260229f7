package com.lannedor.budget.activities;

import android.view.View;

/**
 * Forwards clicks to onDoChargeClick; with a private constructor, instances come only from create.
 */
final class Step1ClickListenerB implements View.OnClickListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;

    private Step1ClickListenerB(PurchaseChargeStep1Act activity) {
        this.purchaseChargeStep1Act = activity;
    }

    public static View.OnClickListener create(PurchaseChargeStep1Act activity) {
        return new Step1ClickListenerB(activity);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep1Act.onDoChargeClick(view);
    }
}
