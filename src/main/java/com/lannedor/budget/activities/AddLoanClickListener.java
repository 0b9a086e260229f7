/*
 * Click listener, built only through its factory, that passes each click and its view to
 * AddLoanAct.onSelectContactClick.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class AddLoanClickListener implements View.OnClickListener {
    private final AddLoanAct activity;

    private AddLoanClickListener(AddLoanAct act) {
        activity = act;
    }

    public static View.OnClickListener create(AddLoanAct act) {
        return new AddLoanClickListener(act);
    }

    @Override
    public void onClick(View v) {
        activity.onSelectContactClick(v);
    }
}
