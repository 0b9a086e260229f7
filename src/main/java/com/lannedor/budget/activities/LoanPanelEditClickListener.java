/*
 * A click adapter that passes the clicked view to onAddClick. The private constructor leaves
 * create as the only factory.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class LoanPanelEditClickListener implements View.OnClickListener {
    private final LoanAct activity;

    private LoanPanelEditClickListener(LoanAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoanAct activity) {
        return new LoanPanelEditClickListener(activity);
    }

    @Override
    public void onClick(View arg0) {
        activity.onAddClick(arg0);
    }
}
