/*
 * Opens the shared date picker for the cheque date. The pickers are preloaded from chequeDate
 * unless it is still zero, which means no date has been picked.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.ui.NumberPicker;

class ChequeDatePickerShowListener implements View.OnClickListener {
	final ChequeActivity activity;
	ChequeDatePickerShowListener(ChequeActivity act){
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		if (activity.chequeDate != 0) {
			// The year picker holds the year minus 1300, so 1402 is set as 102.
			DateValue date = DateConverter.julianDayToPersian(activity.chequeDate);
		((NumberPicker)activity.datePickerDialog.findViewById(R.id.npYear)).setCurrent(date.getYear() - 1300);
		((NumberPicker)activity.datePickerDialog.findViewById(R.id.npMonth)).setCurrent(date.getMonth());
		((NumberPicker)activity.datePickerDialog.findViewById(R.id.npDay)).setCurrent(date.getDay());
		}
		activity.datePickerDialog.show();
		// Setting the flag makes the OK listener write to dateView and chequeDate.
		activity.sarresidFlag = true;
				
	}
}
