/*
 * Passes the back event of a wait dialog to the activity's onBackPressed, behaving the same as
 * UseShakeAChargeBackListener.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class UseShakeAChargeBackPressListener implements WaitDialogListener {
    final UseShakeAChargeResponseAct activity;

    UseShakeAChargeBackPressListener(UseShakeAChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
