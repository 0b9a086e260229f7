/*
 * Posted to the UI thread when loading a recommendation fails. It empties the recommendation
 * container and, on API 15 and later, removes the drag listener that AttachMenuRunnable set.
 */
package com.lannedor.budget;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

class ClearRecommendationRunnable implements Runnable {
    final RecommendationLoadTask task;
    final View[] views;

    ClearRecommendationRunnable(RecommendationLoadTask task, View[] views) {
        this.task = task;
        this.views = views;
    }

    @Override public void run() {
        View recomLyt = this.task.activity.findViewById(R.id.lytRecommendationContent);
        // An absent content view means nothing was bound, so there is nothing to clear.
        if (recomLyt != null) {
            ViewGroup recommendationLayout = (ViewGroup) recomLyt.getParent();
            recommendationLayout.removeAllViews();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // views[0] may already be detached, and calling through a null parent would throw.
                if (views[0].getParent() != null) {
                    View v = (View) views[0].getParent();
                    v.setOnDragListener(null);
                }
            }
        }
    }
}
