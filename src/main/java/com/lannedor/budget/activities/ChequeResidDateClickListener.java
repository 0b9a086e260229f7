/*
 * Opens the shared date picker for the resid date. The flag is cleared first so the OK listener
 * writes to sarresidDateView and sarresidDate.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.ui.NumberPicker;

class ChequeResidDateClickListener implements View.OnClickListener {
	final ChequeActivity activity;
	ChequeResidDateClickListener(ChequeActivity act){
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.sarresidFlag = false;
		// Zero means no resid date yet, so the pickers keep their values; otherwise the year is
		// shown minus 1300, e.g. 1402 as 102.
		if (activity.sarresidDate != 0) {
			DateValue date = DateConverter.julianDayToPersian(activity.sarresidDate );
			((NumberPicker)activity.datePickerDialog.findViewById(R.id.npYear)).setCurrent(date.getYear() - 1300);
			((NumberPicker)activity.datePickerDialog.findViewById(R.id.npMonth)).setCurrent(date.getMonth());
			((NumberPicker)activity.datePickerDialog.findViewById(R.id.npDay)).setCurrent(date.getDay());
		}
		activity.datePickerDialog.show();
	}
}
