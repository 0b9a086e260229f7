package com.lannedor.budget.activities;

import android.widget.CompoundButton;

import com.lannedor.budget.AppPreferences;

class SavePasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsAct activity;

	SavePasswordToggleListener(final SettingsAct activity) {
		this.activity = activity;
	}

	/**
	 * Stores the switch state as the card-password-saving preference, which SendFlowSecurityCallback
	 * checks before saving a password.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppPreferences.getInstance().setAccCardPassSave(isChecked);
	}
}
