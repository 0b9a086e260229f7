package com.lannedor.budget.activities;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Forwards the onRefresh() callback to refreshBalance; create is the only way to build one.
 */
final class Step0RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final PurchaseChargeStep0Act purchaseChargeStep0Act;

    private Step0RefreshListener(PurchaseChargeStep0Act activity) {
        this.purchaseChargeStep0Act = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(PurchaseChargeStep0Act activity) {
        return new Step0RefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        this.purchaseChargeStep0Act.refreshBalance();
    }
}
