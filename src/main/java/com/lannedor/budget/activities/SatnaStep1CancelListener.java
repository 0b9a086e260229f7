/*
 * When its dialog is cancelled, for example by the back key, the first transfer step screen closes
 * through finishScreen.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class SatnaStep1CancelListener implements DialogInterface.OnCancelListener {
    final SatnaTransferMoneyStep1Act activity;

    SatnaStep1CancelListener(SatnaTransferMoneyStep1Act activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finishScreen();
    }
}
