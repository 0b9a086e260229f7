package com.lannedor.budget.activities;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    ClearSelectionClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        // Selection mode is left before the reload, so the rebuilt rows start unselected.
        activity.exitSelectionMode();
        activity.loadArchiveItems();
        activity.refreshTransactionRows();
    }

}
