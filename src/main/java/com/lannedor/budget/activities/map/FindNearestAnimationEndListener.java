package com.lannedor.budget.activities.map;

import android.view.View;
import android.view.animation.Animation;

class FindNearestAnimationEndListener implements Animation.AnimationListener {
    final FindNearestAgentV1GPRSAct activity;

    FindNearestAnimationEndListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct) {
        this.activity = findNearestAgentV1GPRSAct;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        // Once the animation ends, the direction button drops out of the layout
        // instead of staying invisible in place.
        this.activity.directionFab.setVisibility(View.GONE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }
}
