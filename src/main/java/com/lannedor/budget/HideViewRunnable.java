/*
 * Hides the home activity's widget menu button with GONE, so the button also gives up its layout
 * space.
 */
package com.lannedor.budget;

import android.view.View;

class HideViewRunnable implements Runnable {
    final HomeActivity activity;

    HideViewRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.btnWidgetMenu.setVisibility(View.GONE);
    }
}
