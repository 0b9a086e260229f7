package com.lannedor.budget.activities;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.R;
import com.lannedor.budget.archive.row.ArchiveRow;

/**
 * Toggles one row's selection. Column 5's color is the source of truth for whether it is selected.
 */
class ArchiveItemToggleListener implements AdapterView.OnItemClickListener {

    final ArchiveActivity activity;

    ArchiveItemToggleListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        int selectionColor = ContextCompat.getColor(activity, R.color.light_blue);
        int backColor = ContextCompat.getColor(activity, R.color.bg_light_grey);
        // The state comes from the cell color, so the colors and selectedItems must stay in step.
        boolean toSelect = !activity.transactionAdapter.getCellValue(i, 5).equals(selectionColor);
        ArchiveRow archiveRow = (ArchiveRow) activity.transactionAdapter.getRowTag(i);
        if (toSelect) {
            activity.transactionAdapter.setCellValue(i, 5, selectionColor);
            activity.selectedItems.add(archiveRow);
        } else {
            activity.transactionAdapter.setCellValue(i, 5, backColor);
            activity.selectedItems.remove(archiveRow);
        }
        // Once the last item is deselected, selection mode ends and the list reloads. Otherwise
        // only the counter animates.
        if (activity.selectedItems.size() == 0) {
            activity.exitSelectionMode();
            activity.loadArchiveItems();
            activity.refreshTransactionRows();
        } else {
            // Passes true when this tap removed an item.
            activity.animateSelectionCount(!toSelect);
        }
    }

}
