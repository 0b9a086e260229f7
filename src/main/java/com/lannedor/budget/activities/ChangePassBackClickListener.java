/*
 * Click listener that calls goBack on ChangePassStep1 for any click, whichever view was clicked.
 */
package com.lannedor.budget.activities;

import android.view.View;

class ChangePassBackClickListener implements View.OnClickListener {
    final ChangePassStep1 activity;
    
    ChangePassBackClickListener(ChangePassStep1 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.goBack();
    }
}
