/*
 * A click adapter that passes the clicked view to onHelpClick. The private constructor leaves
 * create as the only factory.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class LoanPanelToggleClickListener implements View.OnClickListener {
    private final LoanAct activity;

    private LoanPanelToggleClickListener(LoanAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoanAct activity) {
        return new LoanPanelToggleClickListener(activity);
    }

    @Override
    public void onClick(View arg0) {
        activity.onHelpClick(arg0);
    }
}
