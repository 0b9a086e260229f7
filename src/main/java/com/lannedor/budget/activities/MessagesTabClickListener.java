package com.lannedor.budget.activities;

import android.view.View;

class MessagesTabClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    MessagesTabClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        // Index 0 is the pager's first page.
        activity.pager.setCurrentItem(0);
    }

}
