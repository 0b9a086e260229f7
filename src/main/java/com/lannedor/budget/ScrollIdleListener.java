/*
 * Scroll listener that, when scrolling ends while the widget menu button is not visible, shows the
 * edit widget and hides it again three seconds later.
 */
package com.lannedor.budget;

import android.os.Handler;
import android.view.View;

import com.lannedor.budget.ui.OnScrollChangedListener;
import com.lannedor.budget.ui.ScrollViewAda;

class ScrollIdleListener implements OnScrollChangedListener {
    final HomeActivity activity;

    ScrollIdleListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(ScrollViewAda scrollView, int x, int y, int oldx, int oldy) {
    }

    @Override
    public void onScrollEnd(ScrollViewAda scrollView) {
        if (activity.btnWidgetMenu.getVisibility() != View.VISIBLE) {
            activity.showEditWidget();
            // new Handler() binds to the calling thread's looper, so the delayed hide runs on the
            // thread that delivered the scroll event.
            new Handler().postDelayed(new ShowMenuDelayRunnable(this), 3000);
        }
    }
}
