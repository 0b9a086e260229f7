/*
 * Both choices finish ChangePassStep0. On continue, ManageAccounts is started before the finish,
 * so pressing back from account management does not return to this screen.
 */
package com.lannedor.budget.activities;

import android.content.Intent;

import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.utilacts.DialogActionCallback;

/**
 * opens account management on continue, otherwise just closes the screen
 */
class ChangePassNavigationCallback implements DialogActionCallback {
    final ChangePassStep0 activity;
    
    ChangePassNavigationCallback(ChangePassStep0 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onContinue() {
        Intent i = new Intent(activity, ManageAccounts.class);
        activity.startActivity(i);
        activity.finish();
    }
    
    @Override
    public void onDismiss() {
        activity.finish();
    }
}
