package com.lannedor.budget.activities.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * Forwards the LatLng received in onMapClick(...) to the activity unchanged; nothing is checked here, so a
 * null arrives as is.
 */
final class FindNearestMapClickListener implements com.google.android.gms.maps.GoogleMap.OnMapClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestMapClickListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static com.google.android.gms.maps.GoogleMap.OnMapClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestMapClickListener(findNearestAgentV1GPRSAct);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapClickListener
    public void onMapClick(LatLng latLng) {
        this.activity.onMapTapped(latLng);
    }
}
