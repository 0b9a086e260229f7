/*
 * Binds a label string at construction, then on each click hands that label and the clicked view
 * to showChargeInfo on the step-1 activity; create is the only way to build one, and the label
 * cannot change afterwards.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class ChargeStep1ChargeInfoClickListener implements View.OnClickListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;
    private final String label;

    private ChargeStep1ChargeInfoClickListener(PurchaseChargeStep1Act activity, String label) {
        this.purchaseChargeStep1Act = activity;
        this.label = label;
    }

    public static View.OnClickListener create(PurchaseChargeStep1Act activity, String label) {
        return new ChargeStep1ChargeInfoClickListener(activity, label);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep1Act.showChargeInfo(this.label, view);
    }
}
