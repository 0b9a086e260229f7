package com.lannedor.budget.activities.map;

import android.view.View;

/**
 * Click listener bound to one activity instance; each click passes that activity and the clicked
 * view to its onOpenWebsiteClick.
 */
final class FindNearestWebsiteClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestWebsiteClickListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestWebsiteClickListener(findNearestAgentV1GPRSAct);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onOpenWebsiteClick(view);
    }
}
