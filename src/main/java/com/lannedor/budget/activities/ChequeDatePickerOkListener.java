/*
 * Commits the date chosen in the picker dialog to one of the cheque activity's two dates. It reads
 * year, month and day from the pickers, converts the Persian date to Gregorian and back, and
 * builds a label that includes the weekday name. It then writes both the label and a Julian day
 * number to the field picked by sarresidFlag, and dismisses the dialog.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.calendar.CalendarDate;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.ui.NumberPicker;

class ChequeDatePickerOkListener implements View.OnClickListener {
	final ChequeActivity activity;
	ChequeDatePickerOkListener(ChequeActivity act){
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		
		activity.pickedYear = ((NumberPicker)activity.datePickerDialog.findViewById(R.id.npYear)).getCurrent();
		activity.pickedMonth =((NumberPicker)activity.datePickerDialog.findViewById(R.id.npMonth)).getCurrent();
		activity.pickedDay = ((NumberPicker)activity.datePickerDialog.findViewById(R.id.npDay)).getCurrent();
		// the year picker counts from 1300
		activity.pickedYear += 1300;
		DateValue date = new DateValue(activity.pickedYear,activity.pickedMonth,activity.pickedDay);
		CalendarDate calendarDate = DateConverter.persianToGregorian(date);
		// The round trip replaces the picked fields with the converter's values, so the label and
		// the stored Julian day describe the same date.
		DateValue tempDate2 = DateConverter.gregorianToPersian(calendarDate);
		activity.pickedYear = tempDate2.getYear(); activity.pickedMonth = tempDate2.getMonth(); activity.pickedDay = tempDate2.getDay();
		String dayOfWeek = calendarDate.getDayOfWeekName();
		// Months are 1-based, so month 1 reads monthNames[0].
		String month = activity.monthNames[activity.pickedMonth-1];
		String dateSTR = dayOfWeek + " " + "" + activity.pickedDay + " " + month + " " + "" + activity.pickedYear;
		
		if(activity.sarresidFlag){
			activity.dateView.setText(dateSTR);
			activity.chequeDate = DateConverter.gregorianToJulianDay(calendarDate);
		}
		else{
			activity.sarresidDateView.setText(dateSTR);
			activity.sarresidDate = DateConverter.gregorianToJulianDay(calendarDate);
		}

		activity.datePickerDialog.dismiss();
	}
}
