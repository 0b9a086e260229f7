package com.lannedor.budget.activities;

import android.view.View;
import android.widget.CompoundButton;

class SendFlowCountModeListener implements CompoundButton.OnCheckedChangeListener {
	final SendFlowStep0 activity;

	SendFlowCountModeListener(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	/**
	 * Only the checked event acts. Unchecking dateRangeRadio fires its listener with false, which
	 * is ignored, so the two radios cannot loop.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.dateRangeRadio.setChecked(false);
			// The date fields hide and the count fields show.
			activity.fromDateValue.setVisibility(View.GONE);
			activity.fromDateTitle.setVisibility(View.GONE);
			activity.toDateValue.setVisibility(View.GONE);
			activity.toDateTitle.setVisibility(View.GONE);
			activity.countTitle.setVisibility(View.VISIBLE);
			activity.countField.setVisibility(View.VISIBLE);
		}
	}
}
