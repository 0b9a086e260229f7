package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

    final ArchiveActivity activity;

    MessageLongClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is kept so DeleteMessageConfirm can remove this same item later.
        activity.spareCounter = i;
        activity.overflowMenu.show(activity.messageAdapter.getTag(i));
        // Returning false reports the long click as not consumed.
        return false;
    }

}
