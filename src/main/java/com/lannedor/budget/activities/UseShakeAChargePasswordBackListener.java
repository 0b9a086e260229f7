package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * Second back handler for the charge wait dialog; it also forwards to onBackPressed.
 */
class UseShakeAChargePasswordBackListener implements WaitDialogListener {
    final UseShakeAChargeResponseAct activity;

    UseShakeAChargePasswordBackListener(UseShakeAChargeResponseAct act) {
        this.activity = act;
    }

    @Override
    public void onBack() {
        this.activity.onBackPressed();
    }
}
