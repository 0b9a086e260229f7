package com.lannedor.budget.activities.map;

import android.view.View;

/**
 * Click listener tied to a single activity; the clicked view goes to onMenuButtonClick of that
 * activity, and nothing else is captured.
 */
final class FindNearestMenuButtonClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestMenuButtonClickListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestMenuButtonClickListener(findNearestAgentV1GPRSAct);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onMenuButtonClick(view);
    }
}
