/*
 * When an action completes, reloads archive items and then redraws the transaction rows of the
 * activity reached through the click listener.
 */
package com.lannedor.budget.activities;

class ArchiveItemCallback implements ActionCallback {
    final TransactionItemClickListener clickListener;

    ArchiveItemCallback(TransactionItemClickListener arg) {
        clickListener = arg;
    }

    @Override
    public void onDone() {
        clickListener.activity.loadArchiveItems();
        clickListener.activity.refreshTransactionRows();
    }
}
