/*
 * Pairs a LayoutDialog with the step-1 activity, so that a click calls onDownDialogRetry with that
 * dialog and the clicked view; the dialog is captured when create is called, so each listener
 * serves exactly one dialog.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

final class Step1HandlerClickListener implements View.OnClickListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;
    private final LayoutDialog handler;

    private Step1HandlerClickListener(PurchaseChargeStep1Act activity, LayoutDialog handler) {
        this.purchaseChargeStep1Act = activity;
        this.handler = handler;
    }

    public static View.OnClickListener create(PurchaseChargeStep1Act activity, LayoutDialog handler) {
        return new Step1HandlerClickListener(activity, handler);
    }

    @Override
    public void onClick(View view) {
        this.purchaseChargeStep1Act.onDownDialogRetry(this.handler, view);
    }
}
