/*
 * Sends both dialog outcomes, continue and dismiss, to the activity's onBackOrExit, so either
 * choice ends in the same call.
 */
package com.lannedor.budget.activities.map;

import com.lannedor.budget.utilacts.DialogActionCallback;

class RetryListener implements DialogActionCallback {
    final FindNearestAgentV1GPRSAct activity;

    RetryListener(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        activity.onBackOrExit();
    }

    @Override
    public void onDismiss() {
        activity.onBackOrExit();
    }
}
