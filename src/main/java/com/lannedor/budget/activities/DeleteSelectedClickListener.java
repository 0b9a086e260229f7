package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.MessageDialog;

/**
 * Asks for confirmation before acting on the selected archives.
 */
class DeleteSelectedClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    DeleteSelectedClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        int selectedCount = activity.selectedItems.size();
        // The message receives the selected count and the total row count, in that order.
        String message = activity.getString(R.string.q_clear_selected_archives, selectedCount, activity.transactinAdapter.getCount());
        MessageDialog dialog = new MessageDialog(activity, message, 0, new ClearSelectedConfirm(this));
        dialog.show();
    }

}
