/*
 * Both dialog results have the same effect: the activity's addAccountDialog is dismissed and then
 * error code 1003 is shown. Continuing and dismissing therefore lead to one outcome.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.DialogActionCallback;

class ExternalPayInsuranceRetryActionListener implements DialogActionCallback {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsuranceRetryActionListener(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        activity.addAccountDialog.dismiss();
        activity.showErrorCode("1003");
    }

    @Override
    public void onDismiss() {
        activity.addAccountDialog.dismiss();
        activity.showErrorCode("1003");
    }
}
