/*
 * Adapts a popup's DialogActionListener to the find-nearest activity. Each dialog action hands the
 * popup, the selected index and the notification id, unchanged and in that order, to the
 * activity's openNotificationItem.
 */
package com.lannedor.budget.activities.map;

import com.lannedor.ui.popup.BalloonPopup;
import com.lannedor.ui.popup.DialogActionListener;

final class FindNearestAgentsCallback implements DialogActionListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestAgentsCallback(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    /**
     * The constructor is private, so this factory is the only way in; each call builds a new
     * listener bound to the activity passed.
     */
    public static DialogActionListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestAgentsCallback(findNearestAgentV1GPRSAct);
    }

    @Override // com.lannedor.ui.popup.DialogActionListener
    public void onDialogAction(BalloonPopup popup, int selectedIndex, int notificationId) {
        this.activity.openNotificationItem(popup, selectedIndex, notificationId);
    }
}
