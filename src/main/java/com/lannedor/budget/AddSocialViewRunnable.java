/*
 * Runs on the UI thread to put the first view given to the social loading task into container6 and
 * attach the activity's long-click listener to the social content block.
 */
package com.lannedor.budget;

import android.view.View;
import android.view.ViewGroup;

class AddSocialViewRunnable implements Runnable {
    final SocialLoadTask task;
    final View[] views;

    AddSocialViewRunnable(SocialLoadTask task, View[] views) {
        this.task = task;
        this.views = views;
    }

    @Override
    public void run() {
        ((ViewGroup) task.activity.findViewById(R.id.container6)).addView(views[0]);
        task.activity.findViewById(R.id.lytSocialContent).setOnLongClickListener(task.activity.longClickListener);
    }
}
