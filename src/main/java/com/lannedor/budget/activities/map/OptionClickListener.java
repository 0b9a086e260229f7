/*
 * Forwards a click on its view to the activity's onChooseGprsClick with that view; create is the
 * only way to get an instance, as the constructor is private.
 */
package com.lannedor.budget.activities.map;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private OptionClickListener(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct activity) {
        return new OptionClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onChooseGprsClick(v);
    }
}
