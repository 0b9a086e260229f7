/*
 * Converts dates among the Gregorian, Julian and Persian calendars, routing every conversion
 * through an integer Julian Day Number. Gregorian dates from 1582-10-15 on use Gregorian
 * arithmetic. Earlier dates, and day numbers up to 2299160, use the Julian-calendar formulas, so
 * both directions meet at the same switch. Persian dates use an arithmetic 2820-year cycle. The
 * millisecond and current-time helpers go through java.util.Calendar in the default time zone and
 * keep only the date.
 */
package com.lannedor.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateConverter {

    /**
     * Floor-based remainder whose result takes the sign of q. For example, floorMod(-1, 7) = -1 -
     * floor(-0.14) * 7 = 6, where % would give -1. The result is truncated to long.
     */
    public static long floorMod(double p, double q) {
        return (long) (p - Math.floor(p / q) * q);
    }

    /**
     * Floors before casting so that negatives round down: -0.5 gives -1, while a plain cast gives
     * 0.
     */
    private static final long floorToLong(double x) {
        return (long) Math.floor(x);
    }


    /********************************************************************************/
    /******** convert between julianDay and other date model ************************/

    public static final long gregorianToJulianDay(CalendarDate date) {

        long year = date.getYear();
        long month = date.getMonth();
        long day = date.getDay();

        // Dates after 1582-10-14 are Gregorian, earlier ones are Julian calendar dates
        if ((year > 1582) || (year == 1582 && month > 10) || (year == 1582 && month == 10 && day > 14)) {
            // Relies on Java's truncating division: (month - 14) / 12 is -1 for January and
            // February and 0 otherwise, so those months count at the end of the prior year.
            // Example for 2000-01-01: 2483334 + 336 - 51 + 1 - 32075 = 2451545.
            return 1461 * (4800 + year + (month - 14) / 12) / 4
                    + 367 * (month - 2 - 12 * ((month - 14) / 12)) / 12
                    - (year + 4900 + (month - 14) / 12) / 100 * 3 / 4
                    + day - 32075;
        } else {
            // Julian 1582-10-04 maps to 2299160, one below Gregorian 1582-10-15 at 2299161, so the
            // two calendars join without a gap.
            return julianFieldsToJulianDay(year, month, day);
        }

    }

    public static final long millisToJulianDay(long millis) {

        // Uses the default time zone, so the resulting day depends on the device's zone. The time
        // of day is dropped, and MONTH is zero-based, hence the + 1.
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis);

        int year = c2.get(Calendar.YEAR);
        int month = c2.get(Calendar.MONTH) + 1;
        int day = c2.get(Calendar.DAY_OF_MONTH);

        long julianDay;

        julianDay = gregorianToJulianDay(new CalendarDate(year, month, day));

        return julianDay;

    }

    /**
     * jYear is a Julian Day Number. The date is written as day-month-year text and parsed back in
     * the default zone, which gives local midnight. A parse failure prints the trace and returns
     * 0.
     */
    public static final long julianDayToMillis(long jYear) {
        CalendarDate date = julianDayToGregorian(jYear);
        String dateStr = date.getDay() + "-" + date.getMonth() + "-" + date.getYear();

        SimpleDateFormat sdf = new SimpleDateFormat("d-M-yyyy");
        long daysInMillis = 0;

        try {

            Date date1 = sdf.parse(dateStr);

            daysInMillis = date1.getTime();


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return daysInMillis;

    }

    public static final CalendarDate julianDayToGregorian(long julianDay) {

        CalendarDate gregorianFunctionDate;

        if (julianDay > 2299160) { // Gregorian calendar starts at 1582-10-15
            // 146097 is the number of days in a 400-year Gregorian cycle. Example for 2451545: n =
            // 68, i = 36465, gy = 99, gd = 337, gm = 11, which gives day 1, month 1, year 1900 +
            // 99 + 1 = 2000.
            long carry = 146097;
            long n = (4 * (julianDay + 68569)) / carry;

            long i = (julianDay + 68569) - (carry * n + 3) / 4;
            long gy = (4000 * (i + 1)) / 1461001;
            long gd = i - ((1461 * gy) / 4) + 31;
            long gm = (80 * gd) / 2447;
            gd = (int) (gd - ((2447 * gm) / 80));
            i = gm / 11;
            gm = (int) (gm + 2 - (12 * i));
            long gy2 = (100 * (n - 49)) + gy + i;
            gregorianFunctionDate = new CalendarDate((int) gy2, (int) gm, (int) gd);
        } else {
            gregorianFunctionDate = julianDayToJulian(julianDay);
        }
        return gregorianFunctionDate;

    }

    public static final CalendarDate julianDayToJulian(long julianDay) {
        // Inverts julianFieldsToJulianDay; 1461 is the number of days in a four-year Julian cycle.
        // Example for 2299160: W = 2300562, K = 1574, R = 948, Q = 2, U = 248, V = 8, which gives
        // 1582-10-04.
        long W = julianDay + 1402;
        long K = (W - 1) / 1461;
        long R = W - 1461 * K;
        long Q = (((R - 1) / 365) - (R / 1461));
        long U = 30 + R - (365 * Q);
        long Y = (4 * K) + Q - 4716;
        long V = ((80 * U) / 2447);
        int day = (int) (U - ((2447 * V) / 80));
        int month = (int) (V + 2 - 12 * (V / 11));
        int year = (int) (Y + (V / 11));

        return new CalendarDate(year, month, day);
    }

    public static final DateValue julianDayToPersian(long julianDay) {
        long y;

        // Calculate year
        long depoch = julianDay - persianFieldsToJulianDay(475, 1, 1);
        long cycle = depoch / 1029983;
        long cyear = depoch % 1029983;

        // The cycle's last day, offset 1029982, is year 2820 of that cycle. Adding 474 and the
        // whole cycles afterwards gives the absolute year.
        if (cyear == 1029982) y = 2820;
        else {
            long ycycle = cyear / 366;
            y = floorToLong((cyear % 366 * 2816 + 2134 * ycycle + 2815) / 1028522d) + ycycle + 1;
        }
        int y_glara = (int) (y + cycle * 2820 + 474);
        // There is no year zero, so a result of 0 or below moves down by one.
        if (y_glara <= 0) y_glara--;

        // Find month and day
        long dom = (julianDay - persianFieldsToJulianDay(y_glara, 1, 1)) + 1;
        int m;
        // dom is the day of the year. Months 1–6 have 31 days (186 in all) and later months have
        // 30, so dom 186 is month 6 and dom 187 gives ceil(181 / 30) = 7.
        if (dom <= 186) {
            m = (int) Math.ceil(dom / 31.0);
        } else {
            m = (int) Math.ceil((dom - 6) / 30.0);
        }
        int d = (int) (julianDay - persianFieldsToJulianDay(y_glara, m, 1)) + 1;


        return new DateValue(y_glara, m, d);
    }

    public static final long julianFieldsToJulianDay(long year, long month, long day) {
        return ((367 * year) -
                (7 * (year + 5001 + (month - 9) / 7) / 4) +
                275 * month / 9 +
                day +
                1729777);
    }

    public static final long persianFieldsToJulianDay(int year, int month, int day) {
        long epbase, epyear;
        // Years are counted from 474, skipping zero for negative years. epyear is the year within
        // its 2820-year cycle, and Java's remainder keeps the sign of epbase.
        epbase = (year >= 0 ? year - 474 : year - 473);
        epyear = 474 + (epbase % 2820);

        // days in the months before the given month
        long monthdays;
        // Month 8, for example, gives 7 * 30 + 6 = 216, which equals 186 + 30.
        if (month <= 7) monthdays = ((month - 1) * 31);
        else monthdays = (((month - 1) * 30) + 6);

        // Adds whole cycles, the day, the preceding month days, the leap days before epyear, 365
        // per earlier year, and the epoch offset. Example for 1403-01-01: epbase 929, epyear 1403,
        // and 1 + 339 + 511730 + 1948320 = 2460390, the same number gregorianToJulianDay gives for
        // 2024-03-20.
        return epbase / 2820 * 1029983
                + day
                + monthdays
                + ((682 * epyear) - 110) / 2816
                + ((epyear - 1) * 365)
                + 1948320;

    }

    public static final long persianFieldsToJulianDay(DateValue persianDate) {
        return persianFieldsToJulianDay(persianDate.getYear(), persianDate.getMonth(), persianDate.getDay());
    }

    public static final CalendarDate persianToGregorian(DateValue persionDate) {
        return julianDayToGregorian(persianFieldsToJulianDay(persionDate));
    }


    /**
     * Returns a Calendar in the default zone and locale, set to the current instant.
     */
    public static final Calendar currentCalendar() {
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(System.currentTimeMillis());// get current time in milliseconds

        return c2;
    }

    public static final DateValue gregorianToPersian(int year, int month, int day) {
        return gregorianToPersian(new CalendarDate(year, month, day));
    }

    public static final DateValue gregorianToPersian(CalendarDate date) {
        long jd = gregorianToJulianDay(date);
        return julianDayToPersian(jd);
    }

    public static final DateValue nowPersian() {
        Calendar calendar = currentCalendar();
        // Prints today's Gregorian date to standard output, then converts it. MONTH is zero-based,
        // hence the + 1 in both places.
        System.out.println("getNowCalendar = " + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        return gregorianToPersian(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

}
