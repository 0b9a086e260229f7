/*
 * Click listener holding just the activity it was created for. Each click goes, with the clicked
 * view, to that activity's onRetryLocationClick, and the listener adds no checks or state of its
 * own.
 */
package com.lannedor.budget.activities.map;

import android.view.View;

final class FindNearestViewClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestViewClickListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestViewClickListener(findNearestAgentV1GPRSAct);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onRetryLocationClick(view);
    }
}
