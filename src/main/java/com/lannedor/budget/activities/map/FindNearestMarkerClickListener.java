/*
 * View click listener that binds one map Marker when created. On each click it passes that marker
 * and the clicked view to the activity's onDialClick. The marker is held by reference, not copied,
 * so the activity sees that marker object as it is at click time.
 */
package com.lannedor.budget.activities.map;

import android.view.View;

final class FindNearestMarkerClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;
    private final com.google.android.gms.maps.model.Marker marker;

    private FindNearestMarkerClickListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct, com.google.android.gms.maps.model.Marker marker) {
        this.activity = findNearestAgentV1GPRSAct;
        this.marker = marker;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct, com.google.android.gms.maps.model.Marker marker) {
        return new FindNearestMarkerClickListener(findNearestAgentV1GPRSAct, marker);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onDialClick(this.marker, view);
    }
}
