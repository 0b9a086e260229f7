/*
 * Activate button of the shake-charge intro screen: it logs an analytics event, opens
 * ShakeAndWidgetChargeStep1 in shake mode, reports RESULT_OK and finishes.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ShakeActivateListener implements View.OnClickListener {
	final ShakeAChargeStep0 activity;

	ShakeActivateListener(final ShakeAChargeStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.sendToAnalyticsEvent("ShakeCharge", "L0_activate", "0", 0L);

		Intent intent = new Intent(activity, ShakeAndWidgetChargeStep1.class);
		intent.putExtra("isShakeCharge", true);
		// CLEAR_TOP with SINGLE_TOP reuses an existing step-one instance in the task instead of
		// stacking a copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.setResult(Activity.RESULT_OK);
		activity.startActivity(intent);
		activity.finish();
	}
}
