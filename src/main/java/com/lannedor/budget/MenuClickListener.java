/*
 * Opens the recommendation widget's menu, anchored to the menu icon captured at construction
 * rather than to the clicked view.
 */
package com.lannedor.budget;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final AttachMenuRunnable owner;
    final View view;

    MenuClickListener(AttachMenuRunnable owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override public void onClick(View v) {
        owner.task.activity.showWidgetMenu(HomeActivity.ID_WIDGET_RECOMMENDATION, view);
    }
}
