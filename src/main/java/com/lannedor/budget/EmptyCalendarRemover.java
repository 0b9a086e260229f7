/*
 * A Runnable that clears the financial-calendar section once its content list has no rows, then
 * detaches the drag listener from the stored view.
 */
package com.lannedor.budget;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

class EmptyCalendarRemover implements Runnable {

    final HomeActivity activity;

    final View view;

    EmptyCalendarRemover(HomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        ViewGroup calendarList = (ViewGroup) activity.findViewById(R.id.lytFinancialCalendarContent);
        // If the content layout is missing (null) or any row remains, nothing changes.
        if (calendarList != null && calendarList.getChildCount() == 0) {
            ViewGroup parent = (ViewGroup) activity.findViewById(R.id.lytFinancialCalendar).getParent();
            parent.removeAllViews();

            // The drag listener is detached only on devices at ICE_CREAM_SANDWICH_MR1 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                view.setOnDragListener(null);
            }
        }
    }

}
