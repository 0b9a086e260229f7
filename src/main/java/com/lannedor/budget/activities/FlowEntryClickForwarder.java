/*
 * Binds one statement item to a click handler. Each click passes that same item, together with the
 * clicked view, to copyTransactionDetails. The constructor is private, so create is the only way
 * to build one.
 */
package com.lannedor.budget.activities;

import android.view.View;

final class FlowEntryClickForwarder implements View.OnClickListener {
    private final FlowAct activity;
    private final com.lannedor.budget.model.StatementItem entry;

    private FlowEntryClickForwarder(FlowAct activity, com.lannedor.budget.model.StatementItem entry) {
        this.activity = activity;
        this.entry = entry;
    }

    public static View.OnClickListener create(FlowAct activity, com.lannedor.budget.model.StatementItem entry) {
        return new FlowEntryClickForwarder(activity, entry);
    }

    @Override
    public void onClick(View arg0) {
        activity.copyTransactionDetails(entry, arg0);
    }
}
