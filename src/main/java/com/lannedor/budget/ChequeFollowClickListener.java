package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.ChequeFollowActivity;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.PaymentRecord;

/**
 * Opens cheque follow-up for the account matching the record's code, then closes the home screen.
 */
class ChequeFollowClickListener implements View.OnClickListener {

    final HomeActivity activity;

    final PaymentRecord record;

    ChequeFollowClickListener(HomeActivity activity, PaymentRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChequeFollowActivity.class);
        // The cheque's code is the row id of its account. Prefixing "" turns its number into a
        // String extra; a cheque whose account is gone goes without one.
        BankCard account = BankAccountManager.getInstance().getAccountAt(record.getCode());
        if (account != null)
            intent.putExtra("AccountNum", "" + account.getAccountNumber());
        intent.putExtra("Serial", record.getDescription());
        // Focus is sent as an int extra, value 1.
        intent.putExtra("Focus", 1);
        activity.startActivity(intent);
        activity.finish();
    }

}
