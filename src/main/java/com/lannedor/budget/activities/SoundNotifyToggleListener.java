package com.lannedor.budget.activities;

import android.widget.CompoundButton;

import com.lannedor.budget.AppPreferences;

class SoundNotifyToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsAct activity;

	SoundNotifyToggleListener(final SettingsAct activity) {
		this.activity = activity;
	}

	/**
	 * Writes the switch state to the NotifyWithSound preference on every change.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppPreferences.getInstance().setNotifyWithSound(isChecked);
	}
}
