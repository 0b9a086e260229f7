/*
 * Button listener for a LayoutDialog shown on ChangePassStep1. It dismisses that dialog first and
 * then calls goBack, so the dialog is closed before the screen navigates away.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class ChangePassButtonListener implements View.OnClickListener {
    final ChangePassStep1 activity;
    final LayoutDialog dialog;
    
    ChangePassButtonListener(ChangePassStep1 activity, LayoutDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.goBack();
    }
}
