/*
 * Toggles selection of a tapped archive row, using the colour of column 5 as the selection flag.
 * The row is added to or removed from the activity's selected set, and emptying that set leaves
 * selection mode and reloads the list.
 */
package com.lannedor.budget.activities;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.R;
import com.lannedor.budget.archive.row.ArchiveRow;

class ArchiveItemClickListener implements AdapterView.OnItemClickListener {

    final ArchiveActivity activity;

    ArchiveItemClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        int selectionColor = ContextCompat.getColor(activity, R.color.light_blue);
        int backColor = ContextCompat.getColor(activity, R.color.bg_light_grey);
        // A row counts as selected only while column 5 equals light_blue; any other colour,
        // including the grey background, makes this tap select it.
        boolean toSelect = !activity.transactinAdapter.getColor(i, 5).equals(selectionColor);
        ArchiveRow archiveRow = (ArchiveRow) activity.transactinAdapter.getTag(i);
        if (toSelect) {
            activity.transactinAdapter.setColor(i, 5, selectionColor);
            activity.selectedItems.add(archiveRow);
        } else {
            activity.transactinAdapter.setColor(i, 5, backColor);
            activity.selectedItems.remove(archiveRow);
        }
        // Example: with one row selected, tapping it again removes it and the size becomes 0, so
        // selection mode ends and the list reloads; with two selected, the count animation runs
        // instead.
        if (activity.selectedItems.size() == 0) {
            activity.exitSelectionMode();
            activity.loadArchiveItems();
            activity.refreshTransactionRows();
        } else {
            // Passes true when a row was just deselected and false when one was added.
            activity.animateSelectionCount(!toSelect);
        }
    }

}
