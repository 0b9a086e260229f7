package com.lannedor.budget.activities;

import android.view.View;
import android.widget.CompoundButton;

class SendFlowDateRangeModeListener implements CompoundButton.OnCheckedChangeListener {
	final SendFlowStep0 activity;

	SendFlowDateRangeModeListener(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This mirrors count mode: it clears countRadio, and the false event that triggers is
		// ignored.
		if (isChecked) {
			activity.countRadio.setChecked(false);
			// The date fields show and the count fields hide.
			activity.fromDateValue.setVisibility(View.VISIBLE);
			activity.fromDateTitle.setVisibility(View.VISIBLE);
			activity.toDateValue.setVisibility(View.VISIBLE);
			activity.toDateTitle.setVisibility(View.VISIBLE);
			activity.countTitle.setVisibility(View.GONE);
			activity.countField.setVisibility(View.GONE);
		}
	}
}
