package com.lannedor.budget.activities.map;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

/**
 * Reacts only to the sheet becoming hidden. It then fills the sheet with the stored marker
 * and shows the direction button again. It stays attached afterwards.
 */
class DismissSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final FindNearestAgentV1GPRSAct activity;
    final com.google.android.gms.maps.model.Marker marker;

    DismissSheetCallback(FindNearestAgentV1GPRSAct activity, com.google.android.gms.maps.model.Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_HIDDEN: {
                activity.showMarkerDetails(marker);

                activity.showDirectionButton();

                break;
            }
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
