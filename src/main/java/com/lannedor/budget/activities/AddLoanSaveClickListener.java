/*
 * Listener tied to one AddLoanAct and built through the static factory, since the constructor is
 * private; the factory returns it as a plain View.OnClickListener.
 */
package com.lannedor.budget.activities;

import android.view.View;

/**
 * Created only through create; passes the clicked view to AddLoanAct.showDatePicker.
 */
final class AddLoanSaveClickListener implements View.OnClickListener {
    private final AddLoanAct activity;

    private AddLoanSaveClickListener(AddLoanAct act) {
        activity = act;
    }

    public static View.OnClickListener create(AddLoanAct act) {
        return new AddLoanSaveClickListener(act);
    }

    @Override
    public void onClick(View v) {
       activity.showDatePicker(v);
    }
}
