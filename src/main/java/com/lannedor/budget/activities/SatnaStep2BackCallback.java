/*
 * Wait dialog listener that passes the dialog's back action on to the second transfer step's back
 * press.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class SatnaStep2BackCallback implements WaitDialogListener {

    final SatnaTransferStep2 activity;

    SatnaStep2BackCallback(SatnaTransferStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }

}
