package com.lannedor.calendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A Gregorian (or, before 1582-10-15, Julian) date: year, month 1-12 and day 1-31.
 */
public class CalendarDate extends CalendarBase {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The weekday's name in the default locale. */
    public String getDayOfWeekName() {
        int dayOfWeek = new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_WEEK);
        return new DateFormatSymbols().getWeekdays()[dayOfWeek];
    }
}
