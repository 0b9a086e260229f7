package com.lannedor.budget.activities;

import android.animation.ValueAnimator;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.util.RowItem;

/**
 * Toggles between selecting every row and clearing the selection. A counter animates the change.
 */
class SelectDeselectClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    SelectDeselectClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        final ValueAnimator selectionCountAnimator = new ValueAnimator();
        int startValue = activity.selectedItems.size();
        // Sized to the row count. Only the first counter slots receive indices.
        int[] selectedRows = new int[activity.transactinAdapter.getCount()];
        // When every row is already selected, the same button deselects all instead.
        if (activity.transactinAdapter.getCount() != activity.selectedItems.size()) {
            // select all items
            int counter = 0;
            for (int i = 0; i < activity.transactinAdapter.getRows().size(); i++) {
                Object line = activity.transactinAdapter.getRows().get(i);
                // Rows whose tag is not an ArchiveRow inside a RowItem are skipped rather than
                // aborting the loop.
                try {
                    ArchiveRow archiveRow = (ArchiveRow) ((RowItem) line).tag;
                    if (!activity.selectedItems.contains(archiveRow)) {
                        activity.selectedItems.add(archiveRow);
                        selectedRows[counter] = i;
                        counter++;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            int endValue = activity.selectedItems.size();
            selectionCountAnimator.setObjectValues(startValue, endValue);
            // Takes 10 ms per newly selected row. For example, going from 3 to 20 selected lasts
            // 170 ms.
            selectionCountAnimator.setDuration((endValue - startValue) * 10);
            int selectionColor = ContextCompat.getColor(activity, R.color.light_blue);
            // Column 5 holds the row's background color. ArchiveItemClickListener reads it back
            // to tell selected rows apart.
            activity.transactinAdapter.setColors(selectedRows, 5, selectionColor);
        } else {
            // deselect all items
            activity.selectedItems.clear();
            activity.loadArchiveItems();
            activity.refreshTransactionRows();
            selectionCountAnimator.setObjectValues(startValue, 0);
            // Counts down from the old size to 0 at the same 10 ms per item.
            selectionCountAnimator.setDuration(startValue * 10);
        }
        // start showing counter animation
        try {
            selectionCountAnimator.addUpdateListener(new SelectionCountUpdater(this));
            selectionCountAnimator.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
