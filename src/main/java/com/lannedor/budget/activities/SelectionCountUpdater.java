/*
 * On each animation frame, writes the animator's current value into the selection count text view
 * on the activity's transaction page.
 */
package com.lannedor.budget.activities;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.lannedor.budget.R;

class SelectionCountUpdater implements ValueAnimator.AnimatorUpdateListener {

    final SelectDeselectClickListener clickListener;

    SelectionCountUpdater(SelectDeselectClickListener arg) {
        clickListener = arg;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The view is looked up again on every frame rather than kept; if it is missing from
        // transactionPage, setText throws a NullPointerException.
        TextView selectedCount = (TextView) clickListener.activity.transactionPage.findViewById(R.id.delSelectionNumber);
        // The cast needs the animator to carry Integer values, as SelectDeselectClickListener sets them.
        selectedCount.setText(String.valueOf((Integer) animation.getAnimatedValue()));
    }

}
