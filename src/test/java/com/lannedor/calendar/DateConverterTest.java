package com.lannedor.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateConverterTest {

    @Test
    public void gregorianToPersianAndBack() {
        DateValue persian = DateConverter.gregorianToPersian(2000, 1, 1);
        assertEquals("1378/10/11", persian.toString());
        CalendarDate back = DateConverter.persianToGregorian(new DateValue(1396, 1, 1));
        assertEquals(2017, back.getYear());
        assertEquals(3, back.getMonth());
        assertEquals(21, back.getDay());
    }

    @Test
    public void julianCalendarBeforeTheGregorianStart() {
        assertEquals(2299160, DateConverter.gregorianToJulianDay(new CalendarDate(1582, 10, 4)));
        CalendarDate date = DateConverter.julianDayToGregorian(2299161);
        assertEquals("1582-10-15", date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
    }

    @Test
    public void monthLengthsAndWeekdays() {
        // 1399 is a leap year: its Esfand has 30 days, 1400's has 29.
        assertTrue(new DateValue(1399, 1, 1).isLeapYear());
        assertFalse(new DateValue(1400, 1, 1).isLeapYear());
        // 1399/12/30 is 2021-03-20, the day before 1400/1/1.
        assertEquals(DateConverter.persianFieldsToJulianDay(1400, 1, 1) - 1, DateConverter.persianFieldsToJulianDay(1399, 12, 30));
        // 2000-01-01 was a Saturday, the first day of the Persian week.
        assertEquals(0, DateConverter.gregorianToPersian(2000, 1, 1).getDayOfWeek());
    }
}
