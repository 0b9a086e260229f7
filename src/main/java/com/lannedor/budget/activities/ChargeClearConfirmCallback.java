/*
 * Handles the answer to the clear-charges question: accepting calls ReminderManager's
 * clearReminders and then has the owning PurchasedChargesAct reload its charges, while rejecting
 * does nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.manager.ReminderManager;
import com.lannedor.budget.utilacts.ActionListener;

class ChargeClearConfirmCallback implements ActionListener {
    final ChargeClearClickListener activity;

    ChargeClearConfirmCallback(ChargeClearClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        ReminderManager.getInstance().clearReminders();
        // The field holds the click listener, not an activity, so the screen is reached through
        // that listener's own activity field.
        this.activity.activity.reloadCharges();
    }

    @Override
    public void onReject() {

    }
}
