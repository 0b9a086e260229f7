package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.calendar.CalendarDate;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.ui.NumberPicker;

/**
 * Builds the picked Persian date as a yyyyMMdd string and stores it in either the from-date or the
 * to-date field of the activity.
 */
class DatePickerOkListener implements View.OnClickListener {
	final SendFlowStep0 activity;

	DatePickerOkListener(final SendFlowStep0 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The year picker holds the offset from 1300
		final int year = ((NumberPicker) activity.datePickerDialog
				.findViewById(R.id.npYear)).getCurrent() + 1300;
		final int month = ((NumberPicker) activity.datePickerDialog
				.findViewById(R.id.npMonth)).getCurrent();
		final int day = ((NumberPicker) activity.datePickerDialog
				.findViewById(R.id.npDay)).getCurrent();

		// Round trip through the Gregorian calendar to normalize the picked date
		final DateValue shamsiDate = new DateValue(year, month, day);
		final CalendarDate miladiDate = DateConverter
				.persianToGregorian(shamsiDate);
		final DateValue newShamsiDate = DateConverter
				.gregorianToPersian(miladiDate);
		int newYear = newShamsiDate.getYear();
		int newMonth = newShamsiDate.getMonth();
		int newDay = newShamsiDate.getDay();

		// Month and day are zero-padded, so a four-digit year always gives eight digits. For
		// example, 1395, 7, 3 gives "13950703".
		final String newDate = newYear
				+ String.format("%02d", newMonth)
				+ String.format("%02d", newDay);

		final String date = activity.toEnglishDigits(newDate);

		// pickingFromDate picks the target: true writes the from-date and false the to-date.
		// The open-picker listeners set it before they show the dialog.
		if (activity.pickingFromDate) {
			activity.fromDate = date.toString();
			activity.fromDateValue.setText(FormatUtils.formatShortDate(date));
		} else {
			activity.toDate = date.toString();
			activity.toDateValue.setText(FormatUtils.formatShortDate(date));
		}

		activity.datePickerDialog.dismiss();
	}
}
