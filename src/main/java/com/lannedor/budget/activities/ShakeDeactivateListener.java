/*
 * Deactivate button of the shake-charge intro screen: it logs an analytics event, clears the
 * stored default owner, operator type and charge amount, and reports RESULT_CANCELED.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

class ShakeDeactivateListener implements View.OnClickListener {
	final ShakeAChargeStep0 activity;
	final SharedPreferences pref;

	ShakeDeactivateListener(final ShakeAChargeStep0 activity,
			final SharedPreferences pref) {
		this.activity = activity;
		this.pref = pref;
	}

	@Override
	public void onClick(View v) {

		activity.sendToAnalyticsEvent("ShakeCharge", "L0_deactive", "0", 0L);

		// The owner id becomes -1 and both strings become empty; commit() writes synchronously, so
		// they are stored before bindActivationState runs.
		pref.edit().putInt("shake_defOwnerId", -1)
				.putString("shake_defOperatorType", "")
				.putString("shake_defChargeAmount", "").commit();
		// The screen stays open, and bindActivationState() redraws it.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.bindActivationState();
	}
}
