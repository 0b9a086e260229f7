/*
 * Forwards dialog continue and dismiss events to a wrapped callback, so a caller can pass null to
 * mean no follow-up action.
 */
package com.lannedor.budget.activities.map;

import com.lannedor.budget.utilacts.DialogActionCallback;

class DelegatingListener implements DialogActionCallback {
    final FindNearestAgentV1GPRSAct activity;
    final DialogActionCallback listener;

    DelegatingListener(FindNearestAgentV1GPRSAct activity, DialogActionCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onContinue() {
        // With a null listener both events are simply ignored.
        if (listener != null) {
            listener.onContinue();
        }
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
