/*
 * Passes a wait dialog's back event to UseShakeAChargeResponseAct.onBackPressed, so the activity's
 * own back handling decides what happens.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class UseShakeAChargeBackListener implements WaitDialogListener {
    final UseShakeAChargeResponseAct activity;

    UseShakeAChargeBackListener(UseShakeAChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
