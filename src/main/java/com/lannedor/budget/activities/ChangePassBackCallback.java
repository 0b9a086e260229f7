/*
 * Wait dialog listener whose back action calls ChangePassStep1.onBackPressed, so the activity's
 * own back-key handling runs rather than goBack.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

/**
 * callback to navigate to the previous screen
 */
class ChangePassBackCallback implements WaitDialogListener {
    final ChangePassStep1 activity;
    
    ChangePassBackCallback(ChangePassStep1 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBack() {
        activity.onBackPressed();
    }
}
