/*
 * Dismisses the dialog it was built with when clicked, and does nothing more.
 */
package com.lannedor.budget.activities;

import android.view.View;

class FlowDialogConfirmListener implements View.OnClickListener {
    final FlowAct activity;
    final com.lannedor.budget.utilacts.LayoutDialog dialog;

    FlowDialogConfirmListener(FlowAct activity, com.lannedor.budget.utilacts.LayoutDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
