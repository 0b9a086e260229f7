package com.lannedor.budget.activities;

import android.view.View;

/**
 * On click, opens the activity's top-up dialog with a fixed text, passing along the view that was
 * clicked.
 */
final class UseShakeAChargeClickListener implements View.OnClickListener {
    private final UseShakeAChargeResponseAct activity;

    private final String text;

    private UseShakeAChargeClickListener(UseShakeAChargeResponseAct act, String text) {
        this.activity = act;
        this.text = text;
    }

    /**
     * The constructor is private, so instances come only from this factory, and each call returns
     * a new listener.
     */
    public static View.OnClickListener create(UseShakeAChargeResponseAct act, String text) {
        return new UseShakeAChargeClickListener(act, text);
    }

    @Override
    public void onClick(View view) {
        this.activity.showTopUpDialog(this.text, view);
    }
}
