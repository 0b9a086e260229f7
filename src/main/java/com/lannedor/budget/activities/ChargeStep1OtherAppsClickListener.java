/*
 * Stores an Intent at construction and, on each click, passes that same Intent and the clicked
 * view to onOtherAppsClick on the step-1 activity; the Intent is held in a final field, so it is
 * never replaced, and instances come only from create.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

final class ChargeStep1OtherAppsClickListener implements View.OnClickListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;
    private final Intent intent;

    private ChargeStep1OtherAppsClickListener(PurchaseChargeStep1Act activity, Intent intent) {
        this.purchaseChargeStep1Act = activity;
        this.intent = intent;
    }

    public static View.OnClickListener create(PurchaseChargeStep1Act activity, Intent intent) {
        return new ChargeStep1OtherAppsClickListener(activity, intent);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep1Act.onOtherAppsClick(this.intent, view);
    }
}
