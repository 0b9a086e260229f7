/*
 * Adapts the map's my-location button callback by returning the activity's onMyLocationButtonClick
 * result as is. In the Maps API, true consumes the click and stops the default camera move to the
 * user's location, while false lets that move happen.
 */
package com.lannedor.budget.activities.map;

final class FindNearestMyLocationButtonListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestMyLocationButtonListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestMyLocationButtonListener(findNearestAgentV1GPRSAct);
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
    public boolean onMyLocationButtonClick() {
        return this.activity.onMyLocationButtonClick();
    }
}
