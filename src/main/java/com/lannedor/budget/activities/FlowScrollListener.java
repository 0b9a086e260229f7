/*
 * Shifts three header views as the list scrolls, following the top edge of the tracked first row.
 */
package com.lannedor.budget.activities;

import android.annotation.SuppressLint;
import android.widget.AbsListView;

class FlowScrollListener implements AbsListView.OnScrollListener {
    final FlowAct activity;

    FlowScrollListener(FlowAct activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing moves until FlowViewInitRunnable has set updateView.
        if (this.activity.updateView != null) {
            int currentLoc = this.activity.updateView.getTop();
            // The two upper views move by two thirds of the row's offset and the balance view by
            // the full offset, each capped at -requestCode. For example, with requestCode 100, a
            // top of -90 gives -60 and -90, and a top of -300 gives -100 for all three.
            this.activity.recommendationView.setTranslationY((float) Math.max((currentLoc * 2) / 3, -this.activity.requestCode));
            this.activity.transferView.setTranslationY((float) Math.max((currentLoc * 2) / 3, -this.activity.requestCode));
            this.activity.balanceView.setTranslationY((float) Math.max(currentLoc, -this.activity.requestCode));
        }
    }
}
