package com.lannedor.budget.activities.map;

/**
 * Returns onMyLocationButtonClick's result unchanged, so that method alone decides the value
 * handed back to the caller.
 */
final class FindNearestMyLocationButtonListener implements com.google.android.gms.maps.q {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestMyLocationButtonListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    public static com.google.android.gms.maps.q create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestMyLocationButtonListener(findNearestAgentV1GPRSAct);
    }

    @Override // com.google.android.gms.maps.q
    public boolean a() {
        return this.activity.onMyLocationButtonClick();
    }
}
