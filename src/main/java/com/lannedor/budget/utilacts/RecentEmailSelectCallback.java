/*
 * Handles the recent-email context menu: for item id 1 it reads the row position from the Integer
 * tag, deletes the preference keyed by that Reminder's message, and reloads the list.
 */
package com.lannedor.budget.utilacts;

import com.lannedor.budget.manager.AppPreferenceManager;
import com.lannedor.budget.model.Reminder;

class RecentEmailSelectCallback implements ContextMenuSelectCallback {

    final SelectRecentEmailAct owner;

    RecentEmailSelectCallback(SelectRecentEmailAct owner) {
        this.owner = owner;
    }

    @Override
	public void onResult(int id, Object tag) {
		if (id == 1) {
			Reminder reminder = ((Reminder) owner.adapter
					.getTag(((Integer) tag).intValue()));
			AppPreferenceManager.getInstance().deletePreference(
					reminder.getMessage());
            owner.loadEmails();
		}

	}

}
