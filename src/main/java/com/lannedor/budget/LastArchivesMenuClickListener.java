package com.lannedor.budget;

import android.view.View;

/**
 * Opens widget menu 1 for the view given at construction, not for the clicked view.
 */
class LastArchivesMenuClickListener implements View.OnClickListener {

    final HomeActivity activity;

    final View view;

    LastArchivesMenuClickListener(HomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        activity.showWidgetMenu(HomeActivity.ID_WIDGET_LAST_ARCHIVE, this.view);
    }

}
