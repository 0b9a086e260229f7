/*
 * Confirms deletion of one message: a single stored position is used both to fetch the message and
 * to remove its row from the adapter, and the message's id is then removed through
 * CategoryManager.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.model.ArchivedMessage;
import com.lannedor.budget.manager.CategoryManager;

/**
 * Deletes the message whose position MessageLongClickListener stored in spareCounter.
 */
class DeleteMessageConfirm implements com.lannedor.budget.utilacts.ActionListener {

    final MessageMenuCallback actionListener;

    DeleteMessageConfirm(MessageMenuCallback arg) {
        actionListener = arg;
    }

    @Override
    public void onAccept() {
        // The message is read before its row is removed because its id is still needed afterwards
        // for the manager call.
        ArchivedMessage message = (ArchivedMessage)
                actionListener.activity.messageAdapter.getTag(actionListener.activity.spareCounter);
        actionListener.activity.messageAdapter.remove(actionListener.activity.spareCounter);
        CategoryManager.getInstance().removeMessage(message.getId());
    }

    @Override
    public void onReject() {
    }

}
