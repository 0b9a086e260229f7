/*
 * Opens the help screen at its settings page from the settings bottom bar, logging an analytics
 * event first.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.help.HelpPage;
import com.lannedor.budget.activities.help.HelpUseAct;

class HelpOpenListener implements View.OnClickListener {
	final SettingsAct activity;

	HelpOpenListener(final SettingsAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendToAnalyticsEvent("BottomBar", "help", "settings", 0L);
		final Intent intent = new Intent(activity, HelpUseAct.class);
		intent.putExtra("FinishOnBack", true);
		// The page travels as an ordinal, so it depends on the order of the HelpPage constants;
		// the screen is started for a result with request code 1001.
		intent.putExtra("ActivePage", HelpPage.SETTINGS.ordinal());
		activity.startActivityForResult(intent, 1001);
	}
}
