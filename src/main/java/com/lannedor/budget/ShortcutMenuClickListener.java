package com.lannedor.budget;

import android.view.View;

/**
 * Opens widget menu 4 for the view given at construction, not for the clicked view.
 */
class ShortcutMenuClickListener implements View.OnClickListener {

    final HomeActivity activity;

    final View view;

    ShortcutMenuClickListener(HomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        activity.showWidgetMenu(HomeActivity.ID_WIDGET_SHORTCUTS, this.view);
    }

}
