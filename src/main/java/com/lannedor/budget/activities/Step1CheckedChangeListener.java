/*
 * Forwards every checked-state change of a compound button to onUseChargeChecked on the step-1
 * activity, passing both the button and its new state; create is the only way to build one.
 */
package com.lannedor.budget.activities;

import android.widget.CompoundButton;

final class Step1CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;

    private Step1CheckedChangeListener(PurchaseChargeStep1Act activity) {
        this.purchaseChargeStep1Act = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(PurchaseChargeStep1Act activity) {
        return new Step1CheckedChangeListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.purchaseChargeStep1Act.onUseChargeChecked(button, checked);
    }
}
