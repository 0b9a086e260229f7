package com.lannedor.budget.activities;

import android.widget.CompoundButton;

class ModeTwoCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SendFlowStep0 activity;

	ModeTwoCheckedListener(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This mirrors count mode: it clears countRadio, and the false event that triggers is
		// ignored.
		if (isChecked) {
			activity.countRadio.setChecked(false);
			// 0 is View.VISIBLE and 8 is View.GONE, so the date fields show and the count fields
			// hide.
			activity.fromDateValue.setVisibility(0);
			activity.fromDateTitle.setVisibility(0);
			activity.toDateValue.setVisibility(0);
			activity.toDateTitle.setVisibility(0);
			activity.countTitle.setVisibility(8);
			activity.countField.setVisibility(8);
		}
	}
}
