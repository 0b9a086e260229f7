/*
 * Toggles shortcut items on tap. Tapping an active item deactivates it and shows an unchecked box.
 * Tapping an inactive item activates it only if fewer than columnWidth items are already active;
 * otherwise a toast shows the HomeActivity.maxShortcuts value.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lannedor.budget.HomeActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.CounterManager;
import com.lannedor.budget.utilacts.ErrorToast;

class HomeShortcutItemClickListener implements AdapterView.OnItemClickListener {
    final HomeShortcutActivity activity;

    HomeShortcutItemClickListener(HomeShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Deactivating is always allowed, and it returns before the item count is taken.
        if (this.activity.shortcutItems.get(index).isActive()) {
            this.activity.shortcutItems.get(index).setActive(false);
            this.activity.shortcutAdapter.setValue(index, R.id.imgCheckbox, Integer.valueOf(R.drawable.unchecked));
            CounterManager.getInstance().getCountById(this.activity.shortcutItems.get(index).getCode());
            return;
        }
        int count = 0;
        // Counts the active items. For example, with a limit of 4 and 3 active, a fourth item can
        // be turned on, and the next tap on an inactive item is refused.
        int size = this.activity.shortcutItems.size();
        for (int i = 0; i < size; i++) {
            count += this.activity.shortcutItems.get(i).isActive() ? 1 : 0;
        }
        if (count < this.activity.columnWidth) {
            this.activity.shortcutItems.get(index).setActive(true);
            this.activity.shortcutAdapter.setValue(index, R.id.imgCheckbox, Integer.valueOf(R.drawable.checked));
            CounterManager.getInstance().getValueById(this.activity.shortcutItems.get(index).getCode());
        } else {
            // A refused tap changes no item and no checkbox.
            new ErrorToast(this.activity.getString(R.string.max_number_of_shortcut_replacable, new Object[]{"" + HomeActivity.maxShortcuts})).show(Toast.LENGTH_LONG);
        }
    }
}
