/*
 * Lets a tap skip the intro timer: it stops delayTask, marks timerDone and asks the activity to
 * check whether it can proceed.
 */
package com.lannedor.budget;

import android.view.View;

class IntroButtonClickListener implements View.OnClickListener {
    final IntroAct activity;

    IntroButtonClickListener(IntroAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.delayTask.stop();
        activity.timerDone = true;
        activity.checkReady();
    }
}
