/*
 * Click listener that starts HomeActivity and then finishes the current activity, so this screen
 * is not left on the back stack behind home.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

class HomeButtonListener implements View.OnClickListener {
    final BudgetBaseActivity activity;

    HomeButtonListener(BudgetBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
