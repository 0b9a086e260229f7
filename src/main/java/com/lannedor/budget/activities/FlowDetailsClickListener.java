/*
 * Starts a balance request on the activity each time the attached view is clicked.
 */
package com.lannedor.budget.activities;

import android.view.View;

class FlowDetailsClickListener implements View.OnClickListener {
    final FlowAct activity;

    FlowDetailsClickListener(FlowAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.requestBalance();
    }
}
