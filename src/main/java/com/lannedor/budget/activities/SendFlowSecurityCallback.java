package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.utilacts.PasswordCallback;

class SendFlowSecurityCallback implements PasswordCallback {
	final SendFlowStep0 activity;

	SendFlowSecurityCallback(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	/**
	 * The password is stored through CacheManager only when card-password saving is enabled.
	 * The transaction is sent either way.
	 */
	@Override
	public void onConfirmed(String key, String pass) {
		if (AppPreferences.getInstance().isAccCardPassSave()) {
			CacheManager.getInstance().saveReminder("security", key,
					pass);
		}
		activity.sendTransaction(pass);
	}

	/**
	 * Cancelling sends nothing.
	 */
	@Override
	public void onCancelled() {
	}
}
