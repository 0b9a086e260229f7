package com.lannedor.budget.activities;

import android.widget.CompoundButton;

import com.lannedor.budget.AppPreferences;

class OtherSmsArchivesToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsAct activity;

	OtherSmsArchivesToggleListener(final SettingsAct activity) {
		this.activity = activity;
	}

	/**
	 * Writes the switch state to the ShowOtherSMSNoneArchives preference on every change.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppPreferences.getInstance().setShowOtherSMSNoneArchives(isChecked);
	}
}
