/*
 * Relays shake events from an OnShakeListener source to the activity given to create. Each time
 * onShake fires, it invokes that activity's onShakeDetected, with no arguments passed and no
 * result returned.
 */
package com.lannedor.budget.activities.map;

import com.lannedor.budget.util.OnShakeListener;

/**
 * Each shake calls onShakeDetected again; this listener applies no debounce between
 * repeated shakes.
 */
final class FindNearestReloadCallback implements OnShakeListener {
    private final FindNearestAgentV1GPRSAct activity;

    private FindNearestReloadCallback(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    /**
     * The constructor is private, so listeners come only from here, one new instance per call.
     */
    public static OnShakeListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        return new FindNearestReloadCallback(findNearestAgentV1GPRSAct);
    }

    @Override // com.lannedor.budget.util.OnShakeListener
    public void onShake() {
        this.activity.onShakeDetected();
    }
}
