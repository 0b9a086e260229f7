/*
 * On accept, deletes the reminder keyed by the selected charge's code and sends the activity back
 * to its previous page. Rejecting leaves everything as it was.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.manager.ReminderManager;
import com.lannedor.budget.utilacts.ActionListener;

class DeleteConfirmCallback implements ActionListener
{
    final DeleteChargeClick parent;

    DeleteConfirmCallback(DeleteChargeClick parent)
    {
        this.parent = parent;
    }

    @Override
    public void onAccept()
    {
        ReminderManager.getInstance().deleteReminder(parent.charges.activity.selectedCharge.getChargeCode());
        parent.charges.activity.goBack();
    }

    @Override
    public void onReject()
    {
    }
}
