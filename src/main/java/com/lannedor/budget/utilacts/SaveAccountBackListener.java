/*
 * Back button on the save-account screen. It sets RESULT_CANCELED and finishes, so the caller gets
 * a cancelled result and this listener saves nothing.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.view.View;

class SaveAccountBackListener implements View.OnClickListener {
    final SaveAccountAct activity;

    SaveAccountBackListener(SaveAccountAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        //Cancel and close the activity
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
