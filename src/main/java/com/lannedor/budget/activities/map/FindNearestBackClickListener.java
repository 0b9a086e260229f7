/*
 * Routes a click on the back control to the activity's onBackClick with the clicked view;
 * instances come only from create, since the constructor is private.
 */
package com.lannedor.budget.activities.map;

import android.view.View;

final class FindNearestBackClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestBackClickListener(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct activity) {
        return new FindNearestBackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
