/*
 * Opens FaqAct and then finishes the home activity, so FaqAct takes its place instead of stacking
 * on top of it.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.FaqAct;

class FaqClickListener implements View.OnClickListener {

    final HomeActivity activity;

    FaqClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, FaqAct.class));
        activity.finish();
    }

}
