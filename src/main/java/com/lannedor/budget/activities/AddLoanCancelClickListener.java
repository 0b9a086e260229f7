/*
 * Listener tied to one AddLoanAct. Because the constructor is private, the static factory is the
 * way to build it, and the factory returns it typed only as View.OnClickListener.
 */
package com.lannedor.budget.activities;

import android.view.View;

/**
 * Created only through create; passes the clicked view to AddLoanAct.openCalculator.
 */
final class AddLoanCancelClickListener implements View.OnClickListener {
    private final AddLoanAct activity;

    private AddLoanCancelClickListener(AddLoanAct act) {
        activity = act;
    }

    public static View.OnClickListener create(AddLoanAct act) {
        return new AddLoanCancelClickListener(act);
    }

    @Override
    public void onClick(View v) {
        activity.openCalculator(v);
    }
}
