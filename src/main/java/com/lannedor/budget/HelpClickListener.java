/*
 * Opens HelpAct and then finishes the home activity, so HelpAct takes its place instead of
 * stacking on top of it.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpAct;

class HelpClickListener implements View.OnClickListener {

    final HomeActivity activity;

    HelpClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, HelpAct.class));
        activity.finish();
    }

}
