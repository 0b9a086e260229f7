/*
 * Handles the two outcomes of the activity's message dialog. Continuing dismisses messageDialog
 * and then calls finishAndDestroy, while a dismissal only calls finishAndDestroy because the
 * dialog is already closing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

class UseWidgetChargeStepListener implements DialogActionCallback {
    final UseWidgetChargeResponseAct activity;

    UseWidgetChargeStepListener(UseWidgetChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onContinue() {
        this.activity.messageDialog.dismiss();
        this.activity.finishAndDestroy();
    }

    @Override
    public void onDismiss() {
        this.activity.finishAndDestroy();
    }
}
