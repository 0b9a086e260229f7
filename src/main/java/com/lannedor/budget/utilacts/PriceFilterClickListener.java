package com.lannedor.budget.utilacts;

import android.view.View;

/**
 * Forwards price filter clicks to the activity; the private constructor leaves create as the only way in.
 */
final class PriceFilterClickListener implements View.OnClickListener {

    private final SelectInternetPackageAct activity;

    private PriceFilterClickListener(SelectInternetPackageAct activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SelectInternetPackageAct activity) {
        return new PriceFilterClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onPriceFilterClick(v);
    }
}
