package com.lannedor.budget.activities;

import android.support.v4.widget.bv;

/**
 * Forwards the a() callback to refreshBalance; create is the only way to build one.
 */
final class Step0RefreshListener implements bv {
    private final PurchaseChargeStep0Act purchaseChargeStep0Act;

    private Step0RefreshListener(PurchaseChargeStep0Act activity) {
        this.purchaseChargeStep0Act = activity;
    }

    public static bv create(PurchaseChargeStep0Act activity) {
        return new Step0RefreshListener(activity);
    }

    @Override
    public void a() {
        this.purchaseChargeStep0Act.refreshBalance();
    }
}
