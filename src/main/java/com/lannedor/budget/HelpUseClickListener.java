/*
 * Opens HelpUseAct and then finishes the home activity, so HelpUseAct takes its place instead of
 * stacking on top of it.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpUseAct;

class HelpUseClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HelpUseClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, HelpUseAct.class));
        activity.finish();
    }

}
