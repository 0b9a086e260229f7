/*
 * A confirmation listener. Accepting sends the captured request unchanged through
 * sendConfirmedRequest, and rejecting does nothing, so the request stays unsent.
 */
package com.lannedor.budget.activities;

import com.lannedor.net.model.FullReport;

class InstantSmsConfirmCallback implements com.lannedor.budget.utilacts.ActionListener {
    final InstantSmsAct activity;
    final FullReport request;

    InstantSmsConfirmCallback(InstantSmsAct activity, FullReport request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onAccept() {
        this.activity.sendConfirmedRequest(this.request);
    }

    @Override
    public void onReject() {
    }
}
