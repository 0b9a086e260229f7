/*
 * Adapts the activity's onFlowItemClick to an AdapterView item listener, forwarding parent, view,
 * position and id unchanged. The private constructor leaves create as the only factory.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

final class FlowItemClickForwarder implements AdapterView.OnItemClickListener {
    private final FlowAct activity;

    private FlowItemClickForwarder(FlowAct activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(FlowAct activity) {
        return new FlowItemClickForwarder(activity);
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        activity.onFlowItemClick(arg0, arg1, arg2, arg3);
    }
}
