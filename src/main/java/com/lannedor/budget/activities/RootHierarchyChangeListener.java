package com.lannedor.budget.activities;

import android.view.View;
import android.view.ViewGroup;

class RootHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    final ArchiveDetailsPresenter host;

    RootHierarchyChangeListener(ArchiveDetailsPresenter host) {
        this.host = host;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // The archive is reloaded and the transaction rows redrawn only in read-only mode.
        // Otherwise removing a child changes nothing.
        if (host.readOnly) {
            host.activity.loadArchiveItems();
            host.activity.refreshTransactionRows();
        }
    }
}
