/*
 * BusinessErrorCallback whose only action, onClose, calls the activity's onBackOrExit. Closing the
 * business-error UI therefore routes to that method of the activity given to create, and nothing
 * else happens in this class.
 */
package com.lannedor.budget.activities.map;

import com.lannedor.budget.utilacts.BusinessErrorCallback;

final class FindNearestRefreshCallback implements BusinessErrorCallback {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestRefreshCallback(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static BusinessErrorCallback create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestRefreshCallback(findNearestAgentV1GPRSAct);
    }

    @Override // com.lannedor.budget.utilacts.BusinessErrorCallback
    public void onClose() {
        this.activity.onBackOrExit();
    }
}
