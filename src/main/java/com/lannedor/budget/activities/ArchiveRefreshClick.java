package com.lannedor.budget.activities;

import android.view.View;

class ArchiveRefreshClick implements View.OnClickListener {

    final ArchiveActivity activity;

    ArchiveRefreshClick(ArchiveActivity arg) {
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
