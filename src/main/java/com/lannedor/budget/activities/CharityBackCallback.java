/*
 * Wait dialog listener whose back action calls CharityAct.goBack. The constructor is private, so
 * instances come only from the static create factory.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.utilacts.WaitDialogListener;

final class CharityBackCallback implements WaitDialogListener {
    private final CharityAct activity;
    
    private CharityBackCallback(CharityAct activity) {
        this.activity = activity;
    }
    
    public static WaitDialogListener create(CharityAct activity) {
        return new CharityBackCallback(activity);
    }
    
    @Override
    public void onBack() {
        activity.goBack();
    }
}
