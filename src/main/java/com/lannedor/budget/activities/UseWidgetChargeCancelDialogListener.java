/*
 * Leaves UseWidgetChargeResponseAct through closeAndExit whenever the attached dialog reports that
 * it was dismissed. This is the same exit used for cancelling and for the action view.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

import com.lannedor.budget.utilacts.DismissedListener;

class UseWidgetChargeCancelDialogListener implements DismissedListener {
    final UseWidgetChargeResponseAct activity;

    UseWidgetChargeCancelDialogListener(UseWidgetChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        this.activity.closeAndExit();
    }
}
