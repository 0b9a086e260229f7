/*
 * On confirmation, deletes all rows in the activity's selected set from the repository, leaves
 * selection mode and reloads the list; rejecting leaves everything unchanged.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.export.BudgetRepository;

class ClearSelectedConfirm implements com.lannedor.budget.utilacts.ActionListener {

    final DeleteSelectedClickListener clickListener;

    ClearSelectedConfirm(DeleteSelectedClickListener arg) {
        clickListener = arg;
    }

    @Override
    public void onAccept() {
        BudgetRepository.getInstance().deleteAll(clickListener.activity.selectedItems);
        // Selection mode is exited before the reload, the same order ArchiveItemClickListener uses
        // when the last row is deselected.
        clickListener.activity.exitSelectionMode();
        clickListener.activity.loadArchiveItems();
        clickListener.activity.refreshTransactionRows();
    }

    @Override
    public void onReject() {
    }

}
