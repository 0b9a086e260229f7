/*
 * Passes a confirmed password to the request listener's sendRequest. It first saves the password
 * under the "security" key for the returned id when preferences allow it; cancelling sends
 * nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class ChequeFollowSecurityPinCallback implements PasswordCallback {
	final ChequeFollowRequestClickListener parent;

	ChequeFollowSecurityPinCallback(ChequeFollowRequestClickListener r) {
		this.parent = r;
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void onConfirmed(String id, String password) {
		if (AppPreferences.getInstance().isAccCardPassSave())
			CacheManager.getInstance().saveReminder("security", id,
					password);

		parent.sendRequest(password);
	}

}
