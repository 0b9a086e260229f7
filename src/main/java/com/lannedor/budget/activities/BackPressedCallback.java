/*
 * Wait-dialog listener that turns a back press on the dialog into PayBillStep2's own
 * onBackPressed.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class BackPressedCallback implements WaitDialogListener {
    final PayBillStep2 activity;

    BackPressedCallback(PayBillStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }
}
