/*
 * Posted to the UI thread after a recommendation is bound. It wires the recommendation's menu icon
 * to open the widget menu and, on API 15 and later, lets the recommendation's slot accept widget
 * drags.
 */
package com.lannedor.budget;

import android.os.Build;
import android.view.View;

class AttachMenuRunnable implements Runnable {
    final RecommendationLoadTask task;
    final View[] views;

    AttachMenuRunnable(final RecommendationLoadTask task, final View[] views) {
        this.task = task;
        this.views = views;
    }

    @Override
    public void run() {
        View menuBtn = this.task.activity.findViewById(R.id.imgRecommendationMenu);
        menuBtn.setOnClickListener(new MenuClickListener(this, menuBtn));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            View v = (View) views[0].getParent();
            v.setOnDragListener(this.task.activity.dragListener);
        }
    }
}
