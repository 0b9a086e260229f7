/*
 * Click handler that dismisses the given dialog before sending PayBillStep2 back, so the dialog is
 * closed before the step leaves.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class ConfirmClickListener implements View.OnClickListener {
    final PayBillStep2 step;
    final LayoutDialog dialog;

    ConfirmClickListener(PayBillStep2 step, LayoutDialog dialog) {
        this.step = step;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        step.goBack();
    }
}
