/*
 * A click adapter that passes the clicked view to onClearLoansClick. The constructor is private,
 * so create is the only way to obtain one.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class LoanPanelClickListener implements View.OnClickListener {
    private final LoanAct activity;

    private LoanPanelClickListener(LoanAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LoanAct activity) {
        return new LoanPanelClickListener(activity);
    }

    @Override
    public void onClick(View arg0) {
        activity.onClearLoansClick(arg0);
    }
}
