/*
 * Both dialog results have the same effect: the activity's accountsDialog is dismissed and then
 * error code 1003 is shown. Continuing and dismissing therefore lead to one outcome.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

class ExternalPayBillRetryActionListener implements DialogActionCallback {

    final ExternalPayBillStep1Ch activity;

    ExternalPayBillRetryActionListener(ExternalPayBillStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        activity.accountsDialog.dismiss();
        activity.showErrorCode("1003");
    }

    @Override
    public void onDismiss() {
        activity.accountsDialog.dismiss();
        activity.showErrorCode("1003");
    }
}
