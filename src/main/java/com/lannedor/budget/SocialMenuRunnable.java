/*
 * Runs on the UI thread after the social feed loads. It makes the imgSocialMenu icon open the
 * widget menu and, on API 15 and above, attaches the home activity's drag listener to the first
 * view's parent.
 */
package com.lannedor.budget;

import android.os.Build;
import android.view.View;

class SocialMenuRunnable implements Runnable {
    final SocialLoadTask task;
    final View[] views;

    SocialMenuRunnable(SocialLoadTask task, View[] views) {
        this.task = task;
        this.views = views;
    }

    @Override
    public void run() {
        View imgWidgetMenu = task.activity.findViewById(R.id.imgSocialMenu);
        imgWidgetMenu.setOnClickListener(new SocialMenuClickListener(this, imgWidgetMenu));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            ((View) views[0].getParent()).setOnDragListener(task.activity.dragListener);
        }
    }
}
