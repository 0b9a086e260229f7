package com.lannedor.budget.utilacts;

import android.view.View;

/**
 * Forwards size filter clicks to the activity; instances are built only through create, because the
 * constructor is private.
 */
final class SizeFilterClickListener implements View.OnClickListener {

    private final SelectInternetPackageAct activity;

    private SizeFilterClickListener(SelectInternetPackageAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SelectInternetPackageAct activity) {
        return new SizeFilterClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onSizeFilterClick(v);
    }
}
