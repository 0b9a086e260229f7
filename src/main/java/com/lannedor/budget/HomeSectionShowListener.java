/*
 * Opens the widget menu with id 2 for the view stored at construction; the view passed to onClick
 * is ignored.
 */
package com.lannedor.budget;

import android.view.View;

class HomeSectionShowListener implements View.OnClickListener {

    final HomeActivity activity;

    final View view;

    HomeSectionShowListener(HomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        activity.showWidgetMenu(2, this.view);
    }

}
