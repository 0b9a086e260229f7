/*
 * After the password dialog confirms, saves the password under the "security" key for the given
 * code when preferences allow it, then sends the follow request with that password. Cancelling
 * does nothing.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class ChequeFollowAccessCallback implements PasswordCallback {

	final ChequeFollowActivity activity;

	ChequeFollowAccessCallback(ChequeFollowActivity act) {
		this.activity = act;
	}

	@Override
	public void onConfirmed(String code, String password) {
		

		if (AppPreferences.getInstance().isAccCardPassSave())
			CacheManager.getInstance().saveReminder("security", code,
					password);

		activity.sendFollowRequest(password);
	}

	@Override
	public void onCancelled() {

	}



}
