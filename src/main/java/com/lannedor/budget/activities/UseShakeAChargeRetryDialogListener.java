/*
 * Ends UseShakeAChargeResponseAct with RESULT_CANCELED whenever the attached dialog reports that
 * it was dismissed. No request is sent.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class UseShakeAChargeRetryDialogListener implements DismissedListener {
    final UseShakeAChargeResponseAct activity;

    UseShakeAChargeRetryDialogListener(UseShakeAChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
