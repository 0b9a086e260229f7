/*
 * Saves the ShowFCNotif switch state in the default shared preferences, then broadcasts the
 * FINANCIAL_ALARM_SETTER action so a receiver can act on the new setting.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class FcNotifToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsAct activity;

	FcNotifToggleListener(final SettingsAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// commit() writes synchronously, so the value is already stored when the broadcast goes
		// out.
		prefs.edit().putBoolean("ShowFCNotif", isChecked).commit();
		final Intent intent = new Intent(
				"com.lannedor.budget.FINANCIAL_ALARM_SETTER");
		activity.sendBroadcast(intent);
	}
}
