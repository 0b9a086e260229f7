package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.MessageDialog;

/**
 * Asks for confirmation before clearing archives. ClearArchivesConfirm performs the deletion.
 */
class ClearArchiveClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    ClearArchiveClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View v) {
        MessageDialog messageDialog = new MessageDialog(activity,
                activity.getString(R.string.q_clear_archives), 0, new ClearArchivesConfirm(this));
        messageDialog.show();
    }

}
