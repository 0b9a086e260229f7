package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.utilacts.SelectShebaAct;

class ShebaAccountsClickListener implements View.OnClickListener {
    final PayaSatnaTransferMoneyStep0 activity;

    ShebaAccountsClickListener(PayaSatnaTransferMoneyStep0 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens SelectShebaAct. Its result returns to the activity with request code 1001.
        Intent bankIntent = new Intent(activity, SelectShebaAct.class);
        activity.startActivityForResult(bankIntent, 1001);
    }
}
