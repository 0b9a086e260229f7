package com.lannedor.budget.activities;

import android.view.View;

/**
 * Created only through create; passes the activity and clicked view to AddLoanAct.access$4500.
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
       AddLoanAct.access$4500(activity, v);
    }
}
