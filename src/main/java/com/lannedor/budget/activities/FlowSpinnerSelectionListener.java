/*
 * Each spinner selection shows the flows for the chosen position through showSourceFlows. When
 * nothing is selected, it does nothing.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

class FlowSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final FlowAct activity;

    FlowSpinnerSelectionListener(FlowAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.activity.showSourceFlows(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
