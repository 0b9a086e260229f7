/*
 * When a dialog on the second transfer step is cancelled, the step returns through goBack rather
 * than a back press.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class SatnaStep2CancelListener implements DialogInterface.OnCancelListener {
    final SatnaTransferStep2 activity;

    SatnaStep2CancelListener(SatnaTransferStep2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.goBack();
    }
}
