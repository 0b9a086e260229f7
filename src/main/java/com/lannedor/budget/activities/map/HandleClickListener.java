package com.lannedor.budget.activities.map;

import android.view.View;

/**
 * Forwards every click to the activity's onBackClick with the clicked view. Instances come only
 * from create.
 */
final class HandleClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private HandleClickListener(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct activity) {
        return new HandleClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick(v);
    }
}
