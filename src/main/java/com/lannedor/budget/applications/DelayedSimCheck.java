/*
 * Timeout run eight seconds after a grid tap: if no SIM number has been stored by then, it
 * detaches the pager from that request's replies and opens the item without a number.
 */
package com.lannedor.budget.applications;

import android.content.SharedPreferences;

import com.lannedor.budget.communication.MessageManager;

class DelayedSimCheck implements Runnable {
	
	final PageGridClickListener parent;
	final SharedPreferences preferences;
	final long requestId;
	
	DelayedSimCheck(PageGridClickListener _parent, SharedPreferences _preferences, long _requestId){
		this.parent = _parent;
		this.preferences = _preferences;
		this.requestId = _requestId;
	}
	
	@Override
	public void run() {
		String simNo = preferences.getString("masterAccSimNo", "");
		if (simNo.equalsIgnoreCase("")) {
			MessageManager.getInstance().removeListener(requestId, parent.pager);
			parent.pager.openCando(null);
		}
	}
}
