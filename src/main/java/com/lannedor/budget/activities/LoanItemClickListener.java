package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards loan list item clicks, arguments unchanged, to onItemClick. create is the only way
 * to build one.
 */
final class LoanItemClickListener implements AdapterView.OnItemClickListener {
    private final LoanAct activity;

    private LoanItemClickListener(LoanAct activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(LoanAct activity) {
        return new LoanItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View arg1, int arg2, long arg3) {
        activity.onItemClick(parent, arg1, arg2, arg3);
    }
}
