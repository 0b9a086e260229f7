package com.lannedor.calendar;

/**
 * A Persian (Jalali) date: year, month 1-12 and day 1-31.
 */
public class DateValue extends CalendarBase {

    private final int year;
    private final int month;
    private final int day;

    public DateValue(int year, int month, int day) {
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

    /** 0 for Saturday, the first day of the Persian week, to 6 for Friday. */
    public int getDayOfWeek() {
        return (int) DateConverter.floorMod(DateConverter.persianFieldsToJulianDay(this) + 2, 7);
    }

    public boolean isLeapYear() {
        return DateConverter.persianFieldsToJulianDay(year + 1, 1, 1) - DateConverter.persianFieldsToJulianDay(year, 1, 1) == 366;
    }

    public String toDisplayString() {
        return toString();
    }

    @Override
    public String toString() {
        return year + "/" + month + "/" + day;
    }
}
