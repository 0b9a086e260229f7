/*
 * Hides the activity's wait layout when an animation ends. The start and repeat callbacks do
 * nothing.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.view.animation.Animation;

import com.lannedor.budget.R;

class AddAccountAnimationListener implements Animation.AnimationListener {

    final AddAccount_InsertActivationCode activity;

    AddAccountAnimationListener(AddAccount_InsertActivationCode activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // ignore, just starting animation
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is looked up on each end event, so it finds whatever lytWait view the activity
        // holds at that moment.
        final View wait = activity.findViewById(R.id.lytWait);
        wait.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
