/*
 * On confirmation, deletes every archive entry whose type is in the activity's action-type array,
 * then reloads and redraws the list; rejecting does nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.export.BudgetRepository;

class ClearArchivesConfirm implements com.lannedor.budget.utilacts.ActionListener {

    final ClearArchiveClickListener clickListener;

    ClearArchivesConfirm(ClearArchiveClickListener arg) {
        clickListener = arg;
    }

    @Override
    public void onAccept() {
        BudgetRepository.getInstance().deleteByTypes(clickListener.activity.getActionTypesArray());
        // The reload follows the delete, so the list reflects the repository after the removal.
        clickListener.activity.loadArchiveItems();
        clickListener.activity.refreshTransactionRows();
    }

    @Override
    public void onReject() {
    }

}
