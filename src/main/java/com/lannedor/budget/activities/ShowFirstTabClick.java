package com.lannedor.budget.activities;

import android.view.View;

class ShowFirstTabClick implements View.OnClickListener {

    final ArchiveActivity activity;

    ShowFirstTabClick(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        // Index 0 is the pager's first page.
        activity.pager.setCurrentItem(0);
    }

}
