/*
 * Calls onTopUpSelectContactClick on the step-0 activity with the clicked view on every click; the
 * final field keeps the activity given to create for the listener's whole lifetime, and there is
 * no other constructor.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ChargeStep0TopUpContactClickListener implements View.OnClickListener {
    private final PurchaseChargeStep0Act purchaseChargeStep0Act;

    private ChargeStep0TopUpContactClickListener(PurchaseChargeStep0Act activity) {
        this.purchaseChargeStep0Act = activity;
    }

    public static View.OnClickListener create(PurchaseChargeStep0Act activity) {
        return new ChargeStep0TopUpContactClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep0Act.onTopUpSelectContactClick(view);
    }
}
