/*
 * Dialog callback that leaves the payment screen after closing its message dialog. Continue and
 * dismiss behave the same. If the activity was opened with extras, it finishes with
 * RESULT_CANCELED; otherwise it calls goBack.
 */
package com.lannedor.budget.activities.tejaratpay;

import android.app.Activity;

import com.lannedor.budget.utilacts.DialogActionCallback;

class GoBackCallback implements DialogActionCallback {
    private final TejaratPayPaymentStep0Act activity;

    GoBackCallback(TejaratPayPaymentStep0Act activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        activity.messageDialog.dismiss();
        // The openedWithExtras flag is read from the activity each time, not captured at
        // construction.
        if (activity.openedWithExtras) {
            activity.finishWithResult(Activity.RESULT_CANCELED);
        } else {
            activity.goBack();
        }
    }

    @Override
    public void onDismiss() {
        activity.messageDialog.dismiss();
        if (activity.openedWithExtras) {
            activity.finishWithResult(Activity.RESULT_CANCELED);
        } else {
            activity.goBack();
        }
    }
}
