/*
 * Back-key listener for the full-screen wait dialog that forwards to the activity's onBackPressed,
 * so pressing back while waiting acts like back on the activity.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

 class TransferMoneyBackPressedCallback implements WaitDialogListener {
    final TransferMoneyBaseActivity activity;
    TransferMoneyBackPressedCallback(TransferMoneyBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onBack() {
        activity.onBackPressed();
    }
}
