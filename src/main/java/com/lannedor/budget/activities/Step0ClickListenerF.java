package com.lannedor.budget.activities;

import android.view.View;

/**
 * Forwards clicks to onWimaxSelectContactClick; with a private constructor, instances come only
 * from create.
 */
final class Step0ClickListenerF implements View.OnClickListener {
    private final PurchaseChargeStep0Act purchaseChargeStep0Act;

    private Step0ClickListenerF(PurchaseChargeStep0Act activity) {
        this.purchaseChargeStep0Act = activity;
    }

    public static View.OnClickListener create(PurchaseChargeStep0Act activity) {
        return new Step0ClickListenerF(activity);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep0Act.onWimaxSelectContactClick(view);
    }
}
