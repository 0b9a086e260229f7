/*
 * Wait dialog listener that turns the dialog's back action into the first transfer step's normal
 * back press.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class SatnaStep1BackCallback implements WaitDialogListener {

    final SatnaTransferMoneyStep1Act activity;

    SatnaStep1BackCallback(SatnaTransferMoneyStep1Act activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }

}
