/*
 * Turns a view click into a call to the activity's onCommMethodClick with the clicked view; create
 * is the only way to build one, since the constructor is private.
 */
package com.lannedor.budget.activities.map;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private ButtonClickListener(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct activity) {
        return new ButtonClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onCommMethodClick(v);
    }
}
