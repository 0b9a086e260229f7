package com.lannedor.budget.activities.map;

/**
 * The boolean returned by onMarkerClick(...) is whatever onMarkerSelected yields for this marker; this listener
 * never decides the result itself.
 */
final class FindNearestMarkerSelectListener implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestMarkerSelectListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static com.google.android.gms.maps.GoogleMap.OnMarkerClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestMarkerSelectListener(findNearestAgentV1GPRSAct);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        return this.activity.onMarkerSelected(marker);
    }
}
