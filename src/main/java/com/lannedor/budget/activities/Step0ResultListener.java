/*
 * Connects contact selection on the step-0 activity to its visibility update; the activity
 * reference is final and set when create is called, so each instance serves only one activity.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.widget.OnContactSelectedListener;

/**
 * Passes the selected contact string unchanged to updateWonderfulVisibility; instances come only from
 * create.
 */
final class Step0ResultListener implements OnContactSelectedListener {
    private final PurchaseChargeStep0Act purchaseChargeStep0Act;

    private Step0ResultListener(PurchaseChargeStep0Act activity) {
        this.purchaseChargeStep0Act = activity;
    }

    public static OnContactSelectedListener create(PurchaseChargeStep0Act activity) {
        return new Step0ResultListener(activity);
    }

    @Override
    public void onSelected(String contact) {
        this.purchaseChargeStep0Act.updateWonderfulVisibility(contact);
    }
}
