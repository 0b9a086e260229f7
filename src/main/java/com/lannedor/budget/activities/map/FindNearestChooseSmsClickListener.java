/*
 * Click listener bound to one activity and built only through its static factory. Every click
 * forwards the clicked view to that activity's onChooseSmsClick, and it keeps no state beyond the
 * activity reference.
 */
package com.lannedor.budget.activities.map;

import android.view.View;

final class FindNearestChooseSmsClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestChooseSmsClickListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestChooseSmsClickListener(findNearestAgentV1GPRSAct);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onChooseSmsClick(view);
    }
}
