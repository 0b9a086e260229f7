package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Second back handler for the charge wait dialog; it also forwards to onBackPressed.
 */
class UseShakeAChargeBackPressListenerTwo implements WaitDialogListener {
    final UseShakeAChargeResponseAct activity;

    UseShakeAChargeBackPressListenerTwo(UseShakeAChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
