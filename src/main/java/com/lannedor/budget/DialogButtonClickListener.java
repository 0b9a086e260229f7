/*
 * Handles clicks by dismissing the LayoutDialog it was built with; onClick does not use the stored
 * owner activity.
 */
package com.lannedor.budget;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class DialogButtonClickListener implements View.OnClickListener {
    final BudgetBaseActivity owner;
    final LayoutDialog dialog;

    DialogButtonClickListener(BudgetBaseActivity owner, LayoutDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
