/*
 * Click listener that fixes a latitude and longitude pair when it is created. Each click sends
 * that same coordinate, with the clicked view, to the activity's onNavigateClick, so a different
 * coordinate needs a new listener.
 */
package com.lannedor.budget.activities.map;

import android.view.View;

final class FindNearestLocationClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;
    /**
     * These are final primitive doubles copied in, so the caller can't change them after create
     * returns.
     */
    private final double latitude;
    private final double longitude;

    private FindNearestLocationClickListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct, double latitude, double longitude) {
        this.activity = findNearestAgentV1GPRSAct;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct, double latitude, double longitude) {
        return new FindNearestLocationClickListener(findNearestAgentV1GPRSAct, latitude, longitude);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onNavigateClick(this.latitude, this.longitude, view);
    }
}
