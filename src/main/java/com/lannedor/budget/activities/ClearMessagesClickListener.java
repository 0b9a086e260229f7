package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.MessageDialog;

/**
 * Asks for confirmation before every message is removed. DeleteMessagesConfirm performs the
 * removal.
 */
class ClearMessagesClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    ClearMessagesClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        MessageDialog messageDialog = new MessageDialog(activity,
                activity.getString(R.string.are_you_sure_delete_messages), 1, new DeleteMessagesConfirm(this));
        messageDialog.show();
    }

}
