package com.lannedor.budget.activities;

import android.view.View;
import android.widget.CheckBox;

/**
 * Keeps actionTypes and the all box, tagged 30, consistent after a filter checkbox is clicked.
 */
class ActionsListClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    ActionsListClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onClick(View view) {
        Integer actionType = (Integer) view.getTag();
        boolean checked = ((CheckBox) view).isChecked();
        if (checked) {
            if (actionType != 30) {
                activity.actionTypes.add((Integer) view.getTag());
                // Once all twelve single types are present, 30 is added too. For example, eleven
                // checked plus this one gives twelve.
                if (activity.actionTypes.size() >= 12) {
                    activity.actionTypes.add(Integer.valueOf(30));
                    activity.internetFilter.setChecked(true);
                }
            } else {
                activity.resetActionTypes();
                activity.checkFiltersFromActions();
            }
        } else {
            if (actionType != 30) {
                // The Object overload matters. An int argument would call List.remove(int) and
                // remove by index.
                activity.actionTypes.remove(view.getTag());
                activity.actionTypes.remove(Integer.valueOf(30));
                activity.internetFilter.setChecked(false);
            } else {
                activity.clearActionTypes();
                activity.uncheckAllFilters();
            }
        }
        // The list reloads after every change, even when nothing was added.
        activity.loadArchiveItems();
        activity.refreshTransactionRows();
    }

}
