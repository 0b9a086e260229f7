/*
 * Builds the archive tabs and fills the transaction rows. When a nonzero key was given, it also
 * looks up that archive row and opens its details, and closing those details reloads the list
 * through LoadArchiveCallback.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.export.BudgetRepository;

class LoadArchiveRunnable implements Runnable {

    final ArchiveActivity activity;

    final long archiveKey;

    final int archiveType;

    LoadArchiveRunnable(ArchiveActivity arg, long id, int tp) {
        activity = arg;
        archiveKey = id;
        archiveType = tp;
    }

    @Override
    public void run() {
        activity.initTabs();
        activity.refreshTransactionRows();
        // A key of 0 means there is no row to open, so only the tabs and rows are set up.
        if (archiveKey != 0) {
            ArchiveRow archiveRow = BudgetRepository.getInstance().loadById(archiveKey, archiveType);
            // A key with no matching row is ignored silently.
            if (archiveRow != null) {
                ArchiveDetailsPresenter presenter = new ArchiveDetailsPresenter(activity, archiveRow,
                        ArchiveActivity.currentInstance, new LoadArchiveCallback(this));
                presenter.showDetails();
            }
        }
    }

}
