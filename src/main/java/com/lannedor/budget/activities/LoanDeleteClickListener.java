/*
 * Deletes a loan in two taps. The first tap enters editing mode and turns the delete label and
 * icon red with a confirm text. The second tap unschedules and removes the selected loan, reloads
 * the list and leaves editing mode.
 */
package com.lannedor.budget.activities;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.R;

class LoanDeleteClickListener implements View.OnClickListener {
    final LoanAct activity;

    LoanDeleteClickListener(LoanAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (this.activity.isEditing) {
            this.activity.unscheduleLoan(this.activity.selectedLoan.getId());
            com.lannedor.budget.manager.LoanManager.getInstance().removeLoan(this.activity.selectedLoan.getId());
            this.activity.reloadLoans();
        }
        // The toggle comes after the delete, so the confirming tap ends with isEditing false and
        // skips the recolouring.
        this.activity.isEditing = !this.activity.isEditing;
        if (this.activity.isEditing) {
            TextView deleteLoan = (TextView) this.activity.selectedView.findViewById(R.id.deleteLoanTV);
            deleteLoan.setText(this.activity.getString(R.string.confirm_delete));
            int red = this.activity.getResources().getColor(R.color.red);
            deleteLoan.setTextColor(red);
            ((ImageView) this.activity.selectedView.findViewById(R.id.deleteLoanIV)).setColorFilter(red, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
