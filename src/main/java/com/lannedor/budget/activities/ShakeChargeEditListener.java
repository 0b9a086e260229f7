/*
 * Edit button of the shake-charge intro screen: it logs an analytics event, reopens
 * ShakeAndWidgetChargeStep1 with isShakeCharge set, reports RESULT_OK and closes. Its steps match
 * the activate button except for the event label.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ShakeChargeEditListener implements View.OnClickListener {
	final ShakeAChargeStep0 activity;

	ShakeChargeEditListener(final ShakeAChargeStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendToAnalyticsEvent("ShakeCharge", "L0_edit", "0", 0L);

		Intent intent = new Intent(activity, ShakeAndWidgetChargeStep1.class);
		intent.putExtra("isShakeCharge", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// It is set before finish() so the caller receives it.
		activity.setResult(Activity.RESULT_OK);
		activity.startActivity(intent);
		activity.finish();
	}
}
