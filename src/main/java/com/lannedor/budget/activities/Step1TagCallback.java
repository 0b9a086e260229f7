/*
 * Answers a yes/no prompt for one tag. Accepting deletes the reminder stored under that tag
 * through ReminderManager and then calls goBack. Rejecting leaves everything as it is.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.manager.ReminderManager;
import com.lannedor.budget.utilacts.ActionListener;

class Step1TagCallback implements ActionListener {

    final PurchaseChargeStep1Act activity;
    final String tag;

    Step1TagCallback(PurchaseChargeStep1Act activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onAccept() {
        ReminderManager.getInstance().deleteReminder(this.tag);
        this.activity.goBack();
    }

    @Override
    public void onReject() {
    }
}
