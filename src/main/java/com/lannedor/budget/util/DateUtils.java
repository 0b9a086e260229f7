/*
 * Works in the Persian (Jalali) calendar on top of DateConverter and JalaliDate. The getters
 * convert today's Gregorian date to Jalali fields, and getFormattedDateTime adds the local hour
 * and minute. addMonths and daysInMonth work on Julian day numbers, and addMonths relies on
 * daysInMonth to clamp the day to the target month's length.
 */
package com.lannedor.budget.util;

import com.lannedor.calendar.DateConverter;
import com.lannedor.calendar.DateValue;
import com.lannedor.calendar.JalaliDate;

import java.util.Calendar;

/**
 * A utility class for conversion of date and time
 */
public class DateUtils {

    public static int getMonth() {
        JalaliDate date = new JalaliDate();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Calendar months are zero-based, so one is added before the Jalali conversion.
        date.setGregorianDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        return date.getMonth();
    }

    public static int getYear() {
        JalaliDate date = new JalaliDate();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        date.setGregorianDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        return date.getYear();
    }

    public static int getDay() {
        JalaliDate date = new JalaliDate();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        date.setGregorianDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        return date.getDay();
    }

    /**
     * @return Return a formatted date time
     */
    public static String getFormattedDateTime() {
        JalaliDate date = new JalaliDate();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        date.setGregorianDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        // The result looks like year-month-day-hour-minute, zero-padded to 4, 2, 2, 2 and 2
        // digits.
        return String.format("%04d-%02d-%02d-%02d-%02d", date.getYear(),
                date.getMonth(), date.getDay(), cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE));
    }

    /**
     * A zero or negative month count returns the input unchanged; only forward steps are computed.
     */
    public static long addMonths(long julianDay, int months) {
        long result = julianDay;

        if (months > 0) {
            DateValue dateValue = DateConverter.julianDayToPersian(julianDay);
            int newMonthCount = dateValue.getMonth() + months;
            int newYear = dateValue.getYear();
            // Overflow wraps into following years; for example, month 11 plus 3 gives month 2 of
            // the next year.
            while (newMonthCount > 12) {
                newMonthCount -= 12;
                newYear++;
            }
            if (newMonthCount == 0)
                newMonthCount = 12;
            int day = dateValue.getDay();
            // Day 2 serves only to identify the target month. Example: day 31 of month 6 plus one
            // month lands in month 7, which has 30 days, so the day becomes 30.
            int monthLength = daysInMonth(DateConverter.persianFieldsToJulianDay(newYear, newMonthCount, 2));
            result = DateConverter.persianFieldsToJulianDay(newYear, newMonthCount, day <= monthLength ? day : monthLength);
        }

        return result;
    }

    /**
     * This method calculates the number of days in a month
     *
     * @param julianDay time in JulianDay
     * @return the number of days in a month
     */
    public static int daysInMonth(long julianDay) {

        // Months 1 to 6 have 31 days, 7 to 11 have 30, and month 12 has 30 in a leap year and 29
        // otherwise.
        int result = 29;
        DateValue dateValue = DateConverter.julianDayToPersian(julianDay);
        if (dateValue.getMonth() <= 6)
            result = 31;
        else if (dateValue.getMonth() <= 11 || (dateValue.getMonth() == 12 && dateValue.isLeapYear()))
            result = 30;

        return result;
    }


}
