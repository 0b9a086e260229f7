package com.lannedor.budget.activities.map;

import android.view.View;

/**
 * Click listener bound to one activity instance; each click passes that activity and the clicked
 * view to its onOpenWebsiteClick.
 */
final class FindNearestSecondClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestSecondClickListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestSecondClickListener(findNearestAgentV1GPRSAct);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onOpenWebsiteClick(view);
    }
}
