/*
 * Click listener that passes every tap on its view to the owning activity's showBalloon method.
 */
package com.lannedor.budget;

import android.view.View;

class BalloonClickListener implements View.OnClickListener {
    final BudgetBaseActivity activity;

    BalloonClickListener(BudgetBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBalloon();
    }
}
