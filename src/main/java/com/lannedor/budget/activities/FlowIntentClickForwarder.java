/*
 * Captures an activity and an Intent, and each click hands that same Intent and the clicked view
 * to shareReceipt. The constructor is private, so create is the only way to build one.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

final class FlowIntentClickForwarder implements View.OnClickListener {
    private final FlowAct activity;
    private final Intent intent;

    private FlowIntentClickForwarder(FlowAct activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static View.OnClickListener create(FlowAct activity, Intent intent) {
        return new FlowIntentClickForwarder(activity, intent);
    }

    @Override
    public void onClick(View arg0) {
        activity.shareReceipt(intent, arg0);
    }
}
