/*
 * Answers the communication-error dialog of the internet-package screen. The wifi and mobile-data
 * options open system settings, and retry calls getInternetPackagesPre again. Dismissal closes the
 * dialog and finishes the activity as cancelled.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;

import com.lannedor.budget.BudgetBaseActivity;

class CommErrorHandler implements CommunicationErrorCallback {

    final SelectInternetPackageAct activity;

    CommErrorHandler(SelectInternetPackageAct act) {
        this.activity = act;
    }

    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onRetry() {
        activity.getInternetPackagesPre();
    }

    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }

    /**
     * An SMS retry does nothing here.
     */
    @Override
    public void onRetrySms() {
    }

    @Override
    public void onDismissed() {
        // The dialog is dismissed before the activity finishes.
        activity.commErrorDlg.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
