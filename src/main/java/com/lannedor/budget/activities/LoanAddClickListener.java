/*
 * Opens the loan editor for the selected loan, passing its id as ExtraEditedLoanId and waiting for
 * a result under request code 2.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

class LoanAddClickListener implements View.OnClickListener {
    final LoanAct activity;

    LoanAddClickListener(LoanAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(this.activity, AddLoanAct.class);
        // selectedLoan must be set before a click.
        intent.putExtra("ExtraEditedLoanId", this.activity.selectedLoan.getId());
        this.activity.startActivityForResult(intent, 2);
    }
}
