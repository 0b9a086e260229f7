/*
 * Handles the accept and reject answers of the activity's update dialog.
 */
package com.lannedor.budget.activities.map;

import com.lannedor.budget.utilacts.ActionListener;

class ConfirmListener implements ActionListener {
    final FindNearestAgentV1GPRSAct activity;

    ConfirmListener(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        // Accepting closes the update dialog before opening the store; onReject takes no action at
        // all.
        activity.updateDialog.dismiss();

        activity.openStoreForUpdate();
    }

    @Override
    public void onReject() {

    }
}
