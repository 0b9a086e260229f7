/*
 * Routes the dismissal of an error dialog to onErrorDialogDismissed on the step-1 activity and
 * passes on the dismissed DialogInterface; create is the only way to obtain one.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

final class Step1DialogListener implements DismissedListener {
    private final PurchaseChargeStep1Act purchaseChargeStep1Act;

    private Step1DialogListener(PurchaseChargeStep1Act activity) {
        this.purchaseChargeStep1Act = activity;
    }

    public static DismissedListener create(PurchaseChargeStep1Act activity) {
        return new Step1DialogListener(activity);
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        this.purchaseChargeStep1Act.onErrorDialogDismissed(dialog);
    }
}
