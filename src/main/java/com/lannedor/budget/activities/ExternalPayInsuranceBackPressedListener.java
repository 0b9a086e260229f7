/*
 * Wait-dialog listener that, like ExternalPayInsuranceBackListener, passes the back event to the
 * insurance-payment activity's onBackPressed.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class ExternalPayInsuranceBackPressedListener implements WaitDialogListener {

    final ExternalPayInsuranceStep1Ch activity;

    ExternalPayInsuranceBackPressedListener(ExternalPayInsuranceStep1Ch activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }
}
