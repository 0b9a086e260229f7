/*
 * When a dialog is cancelled, ends UseShakeAChargeResponseAct through finishWithResult, so the
 * caller receives RESULT_CANCELED.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.DialogInterface;

class UseShakeAChargeCancelListener implements DialogInterface.OnCancelListener {
    final UseShakeAChargeResponseAct activity;

    UseShakeAChargeCancelListener(UseShakeAChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
