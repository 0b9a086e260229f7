/*
 * Serves as the timer tick that fades in the intro splash image and ends the intro timer after a
 * fixed number of ticks.
 */
package com.lannedor.budget;

import com.lannedor.util.TickCallback;

class IntroFadeCallback implements TickCallback {
    final IntroAct activity;

    IntroFadeCallback(IntroAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean tick() {

        activity.progress += 0.04f;

        // Progress grows by 0.04 per tick, so alpha reaches 255 after about 25 ticks; the clamp
        // holds it there while progress keeps rising toward 3.0, about 75 ticks in all.
        activity.counter = (int) (activity.progress * 255);
        if (activity.counter > 255)
            activity.counter = 255;

        activity.splashImage.setAlpha(activity.counter);

        if ((activity.progress >= 3.000f)) {
            activity.delayTask.stop();
            activity.timerDone = true;
        }

        activity.checkReady();
        return false;
    }
}
