/*
 * Handles taps on the social widget's menu icon by asking the home activity to show the
 * ID_WIDGET_SOCIAL menu, anchored at the stored view.
 */
package com.lannedor.budget;

import android.view.View;

class SocialMenuClickListener implements View.OnClickListener {
    final SocialMenuRunnable parent;
    final View view;

    SocialMenuClickListener(SocialMenuRunnable parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        parent.task.activity.showWidgetMenu(HomeActivity.ID_WIDGET_SOCIAL, this.view);
    }
}
