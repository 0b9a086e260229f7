/*
 * Timeout for a list tap: if the SIM number is still empty when it runs, it detaches the list from
 * that request's replies and opens the item without a number; otherwise it does nothing.
 */
package com.lannedor.budget.applications;

import android.content.SharedPreferences;

import com.lannedor.budget.communication.MessageManager;

class PendingAppClickTimeout implements Runnable {

	final AppItemClickHandler parent;
	final SharedPreferences preferences;
	final long requestId;

	PendingAppClickTimeout(AppItemClickHandler _parent, SharedPreferences _preferences, long _requestId) {
		this.parent = _parent;
		this.preferences = _preferences;
		this.requestId = _requestId;
	}

	@Override
	public void run() {
		String simNo = preferences.getString("masterAccSimNo", "");
		if (simNo.equalsIgnoreCase("")) {
			MessageManager.getInstance().removeListener(requestId, parent.list);
			parent.list.openCando(null);
		} 
	}
}
