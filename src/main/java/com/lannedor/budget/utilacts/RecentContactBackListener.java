/*
 * Forwards a back-button click on the recent-contacts screen to the activity's goBack.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class RecentContactBackListener implements View.OnClickListener {
    final SelectRecentContactAct activity;

    RecentContactBackListener(SelectRecentContactAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
