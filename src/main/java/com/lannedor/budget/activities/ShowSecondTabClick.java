package com.lannedor.budget.activities;

import android.view.View;

class ShowSecondTabClick implements View.OnClickListener {

    final ArchiveActivity activity;

    ShowSecondTabClick(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        // Index 1 is the pager's second page.
        activity.pager.setCurrentItem(1);
    }

}
