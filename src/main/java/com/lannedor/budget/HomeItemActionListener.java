/*
 * Passes a home widget's icon clicks to HomeActivity.handleWidgetMenuAction, with the icon value
 * and clicked view unchanged. The constructor is private, so create is the only way to get one,
 * and it returns the interface type.
 */
package com.lannedor.budget;

import android.view.View;

import com.lannedor.budget.widget.OnIconClickListener;

final class HomeItemActionListener implements OnIconClickListener {

    private final HomeActivity activity;

    private HomeItemActionListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static OnIconClickListener create(HomeActivity activity) {
        return new HomeItemActionListener(activity);
    }

    @Override
    public void onIconClicked(final int iconValue, View view) {
        activity.handleWidgetMenuAction(iconValue, view);
    }

}
