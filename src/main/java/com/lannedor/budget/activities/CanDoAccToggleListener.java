/*
 * Reacts to the ShowCanDoAcc switch in settings by logging the new state as an analytics event and
 * storing it through AppPreferences.setShowCanDoUsername.
 */
package com.lannedor.budget.activities;

import android.widget.CompoundButton;

import com.lannedor.budget.AppPreferences;

class CanDoAccToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsAct activity;

	CanDoAccToggleListener(final SettingsAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checked state goes to analytics as the string "true" or "false".
		activity.sendToAnalyticsEvent("Settings", isChecked + "",
				"ShowCanDoAcc", 0L);
		AppPreferences.getInstance().setShowCanDoUsername(isChecked);
	}
}
