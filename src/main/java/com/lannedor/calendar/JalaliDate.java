package com.lannedor.calendar;

/**
 * Persian (Jalali) date set from a Gregorian one.
 */
public class JalaliDate {

    private int year;
    private int month;
    private int day;

    /**
     * @param month 1 to 12
     */
    public void setGregorianDate(int year, int month, int day) {
        DateValue persian = DateConverter.gregorianToPersian(year, month, day);
        this.year = persian.getYear();
        this.month = persian.getMonth();
        this.day = persian.getDay();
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
}
