/*
 * On confirmation, empties the activity's message adapter and clears CategoryManager's categories;
 * rejecting does nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.manager.CategoryManager;

class DeleteMessagesConfirm implements com.lannedor.budget.utilacts.ActionListener {

    final ClearMessagesClickListener clickListener;

    DeleteMessagesConfirm(ClearMessagesClickListener arg) {
        clickListener = arg;
    }

    @Override
    public void onAccept() {
        // The visible list is cleared first, and the stored data is cleared afterwards through the
        // manager.
        clickListener.activity.messageAdapter.clear();
        CategoryManager.getInstance().clearCategories();
    }

    @Override
    public void onReject() {
    }

}
