/*
 * Handles the recent-contacts context menu. Operation 1 deletes the contact at the given position
 * from settings by its label, then reloads the list.
 */
package com.lannedor.budget.utilacts;

import com.lannedor.budget.manager.SettingManager;
import com.lannedor.budget.model.Payee;

class RecentContactActionCallback implements ContextMenuSelectCallback {
    final SelectRecentContactAct activity;

    RecentContactActionCallback(SelectRecentContactAct act) {
        this.activity = act;
    }

    @Override
    public void onResult(int operation, Object param) {
        // 1: delete the selected contact
        if (operation == 1) {
            // param must be an Integer position and the tag must be a Payee, or the casts throw.
            Object item = activity.adapter.getTag((Integer) param);
            Payee contact = (Payee) item;
            SettingManager.getInstance().deleteSetting(contact.getLabel());
            activity.loadContacts();
        }
    }
}
