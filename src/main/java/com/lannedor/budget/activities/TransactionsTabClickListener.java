package com.lannedor.budget.activities;

import android.view.View;

class TransactionsTabClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    TransactionsTabClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        // Index 1 is the pager's second page.
        activity.pager.setCurrentItem(1);
    }

}
