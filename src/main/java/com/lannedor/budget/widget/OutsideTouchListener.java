/*
 * A single shared touch interceptor for the balloon popup, installed by
 * ContactChooser.configurePopup. It delegates to isOutsideTouch, consuming only ACTION_OUTSIDE
 * events and passing every other event on.
 */
package com.lannedor.budget.widget;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    private static final OutsideTouchListener ourInstance = new OutsideTouchListener();

    private OutsideTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return ourInstance;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return ContactChooser.isOutsideTouch(view, motionEvent);
    }
}
