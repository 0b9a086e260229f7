/*
 * Listener tied to one AddLoanAct. The private constructor leaves the static factory as the only
 * way to get it, returned as View.OnClickListener.
 */
package com.lannedor.budget.activities;

import android.view.View;

/**
 * Created only through create; passes the clicked view to AddLoanAct.pasteDestination.
 */
final class AddLoanDeleteClickListener implements View.OnClickListener {
    private final AddLoanAct activity;

    private AddLoanDeleteClickListener(AddLoanAct act) {
        activity = act;
    }

    public static View.OnClickListener create(AddLoanAct act) {
        return new AddLoanDeleteClickListener(act);
    }

    @Override
    public void onClick(View v) {
        activity.pasteDestination(v);
    }
}
