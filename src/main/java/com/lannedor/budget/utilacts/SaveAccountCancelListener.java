/*
 * Cancel button on the save-account screen. Like the back button, it reports RESULT_CANCELED to
 * the caller and closes the activity.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.view.View;

class SaveAccountCancelListener implements View.OnClickListener {
    final SaveAccountAct activity;

    SaveAccountCancelListener(SaveAccountAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
