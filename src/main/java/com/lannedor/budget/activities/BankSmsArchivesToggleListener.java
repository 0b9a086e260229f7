package com.lannedor.budget.activities;

import android.widget.CompoundButton;

import com.lannedor.budget.AppPreferences;

class BankSmsArchivesToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsAct activity;

	BankSmsArchivesToggleListener(final SettingsAct activity) {
		this.activity = activity;
	}

	/**
	 * Writes the switch state to the ShowBankSmsInMessageArchives preference on every change.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppPreferences.getInstance().setShowBankSmsInMessageArchives(isChecked);
	}
}
