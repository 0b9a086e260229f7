package com.lannedor.budget.activities;

import android.view.View;
import android.view.animation.Animation;

import com.lannedor.budget.R;

/**
 * Reverse of HideToolbarAnimationListener: at the end, the given view returns and the recommendation
 * layout is hidden.
 */
class ShowToolbarAnimationListener implements Animation.AnimationListener {

    final ArchiveActivity activity;

    final View view;

    ShowToolbarAnimationListener(ArchiveActivity arg, View view1) {
        activity = arg;
        view = view1;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
        activity.transactionPage.findViewById(R.id.recommLyt).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
