package com.lannedor.budget.activities;

import android.widget.CompoundButton;

/**
 * Same rules as ActionsListClickListener, driven by check-state changes instead of clicks.
 */
class FilterCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ArchiveActivity activity;

    FilterCheckChangeListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Integer actionType = (Integer) button.getTag();
        if (isChecked) {
            if (actionType != 30) {
                activity.actionTypes.add((Integer) button.getTag());
                // Rechecks the threshold on every addition: twelve or more types check the all
                // box, fewer uncheck it.
                activity.internetFilter.setChecked(activity.actionTypes.size() >= 12);
            } else {
                activity.resetActionTypes();
                activity.checkFiltersFromActions();
            }
        } else {
            if (actionType != 30) {
                // Passes the tag as an Object so a List removes by value, not by index.
                activity.actionTypes.remove(button.getTag());
                activity.internetFilter.setChecked(false);
            } else {
                activity.clearActionTypes();
                activity.uncheckAllFilters();
            }
        }
        activity.loadArchiveItems();
        activity.refreshTransactionRows();
    }

}
