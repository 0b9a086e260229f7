/*
 * When run, gets the wait dialog for the insurance-payment activity through WaitDialog.getInstance
 * and shows it in full-screen mode.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialog;

class ExternalPayInsuranceShowDialogRunnable implements Runnable {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsuranceShowDialogRunnable(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final WaitDialog waitDialog = WaitDialog.getInstance(activity);
        waitDialog.setFullScreen(true).show();
    }
}
