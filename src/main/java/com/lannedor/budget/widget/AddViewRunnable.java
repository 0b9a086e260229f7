/*
 * Adds one view to a ContactIconBar's container; populateIcons posts it with runOnUiThread so the
 * add happens on the UI thread.
 */
package com.lannedor.budget.widget;

import android.view.View;

class AddViewRunnable implements Runnable {

    final ContactIconBar bar;
    final View view;

    AddViewRunnable(ContactIconBar bar, View vv) {
        this.bar = bar;
        this.view = vv;
    }

    @Override
    public void run() {
        bar.container.addView(view);
    }
}
