/*
 * Once the details opened by LoadArchiveRunnable finish, reloads archive items and refreshes the
 * transaction rows on that task's activity.
 */
package com.lannedor.budget.activities;

class LoadArchiveCallback implements ActionCallback {

    final LoadArchiveRunnable task;

    LoadArchiveCallback(LoadArchiveRunnable arg) {
        task = arg;
    }

    @Override
    public void onDone() {
        task.activity.loadArchiveItems();
        task.activity.refreshTransactionRows();
    }

}
