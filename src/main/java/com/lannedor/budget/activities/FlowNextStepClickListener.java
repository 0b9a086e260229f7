/*
 * Opens the first send-flow step and finishes this activity, so going back does not return to the
 * flow screen.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

class FlowNextStepClickListener implements View.OnClickListener {
    final FlowAct activity;

    FlowNextStepClickListener(FlowAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, SendFlowStep0.class));
        this.activity.finish();
    }
}
