/*
 * Sends every click to HomeActivity.openWidgetSettings with the clicked view. The constructor is
 * private, so create is the only way to get one, typed as a plain OnClickListener.
 */
package com.lannedor.budget;

import android.view.View;

final class HomeMenuClickListener implements View.OnClickListener {

    private final HomeActivity activity;

    private HomeMenuClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(HomeActivity activity) {
        return new HomeMenuClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.openWidgetSettings(view);
    }

}
