package com.lannedor.budget.activities;

import android.view.View;
import android.view.animation.Animation;

import com.lannedor.budget.R;

/**
 * Swaps visibility: the recommendation layout appears as the animation starts, and the given view
 * hides when it ends.
 */
class HideToolbarAnimationListener implements Animation.AnimationListener {

    final ArchiveActivity activity;

    final View view;

    HideToolbarAnimationListener(ArchiveActivity arg, View view1) {
        activity = arg;
        view = view1;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.transactionPage.findViewById(R.id.recommLyt).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
