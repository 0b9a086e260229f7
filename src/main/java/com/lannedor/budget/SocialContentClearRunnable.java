/*
 * Runs on the UI thread when loading the social feed fails. If the social content layout exists,
 * it empties that layout's parent and, on API 15 and above, removes the drag listener from the
 * first view's parent.
 */
package com.lannedor.budget;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

class SocialContentClearRunnable implements Runnable {
    final SocialLoadTask task;
    final View[] views;

    SocialContentClearRunnable(SocialLoadTask task, View[] views) {
        this.task = task;
        this.views = views;
    }

    @Override
    public void run() {
        if (task.activity.findViewById(R.id.lytSocialContent) != null) {
            ((ViewGroup)task.activity.findViewById(R.id.lytSocialContent).getParent()).removeAllViews();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                ((View) views[0].getParent()).setOnDragListener(null);
            }
        }
    }
}
