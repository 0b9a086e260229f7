package com.lannedor.budget.activities;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.R;
import com.lannedor.budget.archive.row.ArchiveRow;

class TransactionLongClickListener implements AdapterView.OnItemLongClickListener {
    final ArchiveActivity activity;

    TransactionLongClickListener(ArchiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // After a long press, later taps on the list go to archiveItemClickListener.
        activity.actionsListView.setOnItemClickListener(activity.archiveItemClickListener);
        int color = ContextCompat.getColor(activity, R.color.light_blue);
        // Column 5 of the row takes the highlight colour, and the row is added to selectedItems
        // for the delete toolbar.
        activity.transactinAdapter.setColor(position, 5, color);
        ArchiveRow item = (ArchiveRow) activity.transactinAdapter.getTag(position);
        activity.selectedItems.add(item);
        activity.initDeleteToolbar();
        // Returning true consumes the long press, so no normal item click fires after it.
        return true;
    }
}
