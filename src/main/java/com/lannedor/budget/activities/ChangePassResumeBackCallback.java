package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

class ChangePassResumeBackCallback implements WaitDialogListener {
    final ChangePassStep1 activity;
    
    ChangePassResumeBackCallback(ChangePassStep1 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBack() {
        // Leaving the wait dialog presses back, as ChangePassBackCallback does.
        activity.onBackPressed();
    }
}
