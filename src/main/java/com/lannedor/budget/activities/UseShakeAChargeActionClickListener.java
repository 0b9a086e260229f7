/*
 * Handles the action view of a LayoutDialog on UseShakeAChargeResponseAct, closing the dialog and
 * returning RESULT_CANCELED to the caller.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class UseShakeAChargeActionClickListener implements View.OnClickListener {
    final UseShakeAChargeResponseAct activity;
    final LayoutDialog action;

    UseShakeAChargeActionClickListener(UseShakeAChargeResponseAct act, LayoutDialog dialog) {
        this.activity = act;
        this.action = dialog;
    }

    @Override
    public void onClick(View view) {
        // The LayoutDialog is dismissed first, then the activity ends cancelled.
        this.action.dismiss();
        this.activity.finishWithResult(Activity.RESULT_CANCELED);
    }
}
