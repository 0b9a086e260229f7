/*
 * Calls closeAndExit on UseWidgetChargeResponseAct when a dialog is cancelled, the same exit taken
 * after a dismissal.
 */
package com.lannedor.budget.activities;

import android.content.DialogInterface;

class UseWidgetChargeCancelListener implements DialogInterface.OnCancelListener {
    final UseWidgetChargeResponseAct activity;

    UseWidgetChargeCancelListener(UseWidgetChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.closeAndExit();
    }
}
