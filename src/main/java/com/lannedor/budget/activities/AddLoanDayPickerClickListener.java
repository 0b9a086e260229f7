/*
 * Turns the day chosen in the picker dialog into the next date that has that day of the month. It
 * shows the date on loanDateView, stores it in loanDate as a Julian day number, and then closes
 * the dialog.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.util.DateUtils;
import com.lannedor.calendar.CalendarDate;
import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.ui.NumberPicker;

class AddLoanDayPickerClickListener implements View.OnClickListener {
    final AddLoanAct activity;

    AddLoanDayPickerClickListener(AddLoanAct act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.selectedDay = ((NumberPicker) activity.datePickerDialog.findViewById(R.id.npDay)).getCurrent();
        int month;
        int year = DateUtils.getYear();

        // A day before today falls in the next month
        if (activity.selectedDay < DateUtils.getDay())
            month = DateUtils.getMonth() + 1;
        else
            month = DateUtils.getMonth();
        // Month 13 only arises from month 12 plus one, and it wraps to month 1 of the next year.
        // Example: picking day 5 on the 20th of month 12 gives month 1 of the following year.
        if (month == 13) {
            month = 1;
            year++;
        }
        CalendarDate d = DateConverter.persianToGregorian(new DateValue(year, month, activity.selectedDay));
        // The day shown comes from the converted and reconverted date, not straight from the
        // picker value.
        DateValue persianDate = DateConverter.gregorianToPersian(d);
        activity.selectedDay = persianDate.getDay();
        String day = String.valueOf(activity.selectedDay) + activity.getString(R.string.om);
        activity.loanDateView.setText(day);
        activity.loanDate = DateConverter.gregorianToJulianDay(d);
        activity.datePickerDialog.dismiss();
    }
}
