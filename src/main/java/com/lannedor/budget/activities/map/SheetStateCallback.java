/*
 * A one-shot bottom sheet callback: the first drag, collapse or hide detaches it by setting the
 * sheet's callback to null, while any other state leaves it attached.
 */
package com.lannedor.budget.activities.map;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final FindNearestAgentV1GPRSAct activity;

    SheetStateCallback(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_DRAGGING: {
                // A drag also shrinks the direction button, but only while the activity reports it
                // visible, so a hidden button is not animated.
                if (activity.directionFabVisible) {
                    activity.directionFab.startAnimation(activity.shrinkAnimation);
                }

                activity.bottomSheet.setBottomSheetCallback(null);

                break;
            }
            case BottomSheetBehavior.STATE_COLLAPSED: {
                activity.bottomSheet.setBottomSheetCallback(null);

                break;
            }
            case BottomSheetBehavior.STATE_HIDDEN: {
                activity.bottomSheet.setBottomSheetCallback(null);

                break;
            }
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
