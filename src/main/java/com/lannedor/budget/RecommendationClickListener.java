/*
 * Click listener for a bound recommendation that hands both target URIs and the clicked view to
 * RecommendationBinder.openRecommendation, which tries target1 first and falls back to target2.
 * Instances come only from create(), which returns the plain listener interface.
 */
package com.lannedor.budget;

import android.view.View;

final class RecommendationClickListener implements View.OnClickListener {
    private final RecommendationBinder binder;
    private final String target1, target2;

    private RecommendationClickListener(final RecommendationBinder binder, final String target1, final String target2) {
        this.binder = binder;
        this.target1 = target1;
        this.target2 = target2;
    }

    public static View.OnClickListener create(final RecommendationBinder binder, final String target1, final String target2) {
        return new RecommendationClickListener(binder, target1, target2);
    }

    @Override public void onClick(View view) {
        binder.openRecommendation(target1, target2, view);
    }
}
