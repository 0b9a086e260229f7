package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;

class ShakeChargeEditListener implements View.OnClickListener {
	final ShakeAChargeStep0 activity;

	ShakeChargeEditListener(final ShakeAChargeStep0 activity) {
		this.activity = activity;
	}

	/**
	 * Opens step 1 in shake mode and closes this screen.
	 */
	@Override
	public void onClick(View v) {
		activity.sendToAnalyticsEvent("ShakeCharge", "L0_edit", "0", 0L);

		Intent intent = new Intent(activity, ShakeAndWidgetChargeStep1.class);
		intent.putExtra("isShakeCharge", true);
		// FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
		intent.setFlags(603979776);
		// -1 is RESULT_OK. It is set before finish() so the caller receives it.
		activity.setResult(-1);
		activity.startActivity(intent);
		activity.finish();
	}
}
