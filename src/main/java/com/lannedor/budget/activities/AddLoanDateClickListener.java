/*
 * Click listener, built only through its factory, whose clicks go to AddLoanAct.onSubmitClick
 * together with the clicked view.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class AddLoanDateClickListener implements View.OnClickListener {
    private final AddLoanAct activity;

    private AddLoanDateClickListener(AddLoanAct act) {
        activity = act;
    }

    public static View.OnClickListener create(AddLoanAct act) {
        return new AddLoanDateClickListener(act);
    }

    @Override
    public void onClick(View v) {
        activity.onSubmitClick(v);
    }
}
