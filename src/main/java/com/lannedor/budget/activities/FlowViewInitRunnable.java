/*
 * Finds the header views and the list's first child after layout, and stores their combined height
 * on the activity as the scroll limit.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.R;

class FlowViewInitRunnable implements Runnable {
    final FlowAct activity;

    FlowViewInitRunnable(FlowAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.recommendationView = this.activity.findViewById(R.id.lytSpinner);
        this.activity.transferView = this.activity.findViewById(R.id.flow_lytBalance);
        this.activity.balanceView = this.activity.findViewById(R.id.flow_lytUpdateTime);
        // Views report a height of 0 until they are measured, so this must run after layout.
        this.activity.requestCode = this.activity.recommendationView.getHeight() + this.activity.transferView.getHeight();
        // getChildAt(0) returns null for an empty list, and a null updateView keeps the scroll
        // listener from moving anything.
        this.activity.updateView = this.activity.flowList.getChildAt(0);
    }
}
