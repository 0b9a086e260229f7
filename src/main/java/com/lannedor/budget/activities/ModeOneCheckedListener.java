package com.lannedor.budget.activities;

import android.widget.CompoundButton;

class ModeOneCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SendFlowStep0 activity;

	ModeOneCheckedListener(final SendFlowStep0 activity) {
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
			// 8 is View.GONE and 0 is View.VISIBLE, so the date fields hide and the count fields
			// show.
			activity.fromDateValue.setVisibility(8);
			activity.fromDateTitle.setVisibility(8);
			activity.toDateValue.setVisibility(8);
			activity.toDateTitle.setVisibility(8);
			activity.countTitle.setVisibility(0);
			activity.countField.setVisibility(0);
		}
	}
}
