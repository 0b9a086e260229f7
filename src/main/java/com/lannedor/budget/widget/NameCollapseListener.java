package com.lannedor.budget.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the contact name view once its collapse animation has run.
 */
final class NameCollapseListener implements Animation.AnimationListener {
    final LookupNameTask task;

    NameCollapseListener(LookupNameTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        task.chooser.displayNameView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
