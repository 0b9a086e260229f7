/*
 * Bridges the DismissedListener interface to the activity. When a dialog reports its dismissal,
 * the DialogInterface goes on to onDialogDismissed of the activity supplied to create. The held
 * reference keeps that activity reachable for as long as the dialog keeps this listener.
 */
package com.lannedor.budget.activities.map;

import android.content.DialogInterface;
import com.lannedor.budget.utilacts.DismissedListener;

final class FindNearestDialogCallback implements DismissedListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestDialogCallback(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static DismissedListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestDialogCallback(findNearestAgentV1GPRSAct);
    }

    @Override // com.lannedor.budget.utilacts.DismissedListener
    public void onDismissed(DialogInterface dialogInterface) {
        this.activity.onDialogDismissed(dialogInterface);
    }
}
