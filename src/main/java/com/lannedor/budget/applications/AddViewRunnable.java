/*
 * Adds one prepared tile view to the grid builder's container; it is posted through runOnUiThread
 * because the view hierarchy may only be changed on the UI thread.
 */
package com.lannedor.budget.applications;

import android.view.View;

class AddViewRunnable implements Runnable {

    final AppGridBuilder owner;
    final View view;

    AddViewRunnable(AppGridBuilder appGridBuilder, View view) {
        this.owner = appGridBuilder;
        this.view = view;
    }

    @Override
    public void run() {
        this.owner.container.addView(this.view);
    }
}
