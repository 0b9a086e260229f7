/*
 * Touch listener that, when a finger lifts while the widget menu button is hidden, shows the edit
 * widget and hides it again after 3000 ms.
 */
package com.lannedor.budget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class TouchIdleListener implements View.OnTouchListener {
    final HomeActivity activity;

    TouchIdleListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && activity.btnWidgetMenu.getVisibility() != View.VISIBLE) {
            activity.showEditWidget();
            new Handler().postDelayed(new HideMenuDelayRunnable(this), 3000);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
