package com.lannedor.budget.activities;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.lannedor.budget.R;

/**
 * Shows each animated value as the selection count.
 */
class SelectionCountUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ArchiveActivity activity;

    SelectionCountUpdateListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        TextView selectedValue = (TextView) activity.transactionPage.findViewById(R.id.delSelectionNumber);
        // The animator must deliver Integer values, or the cast fails.
        selectedValue.setText(String.valueOf((Integer) valueAnimator.getAnimatedValue()));
    }

}
