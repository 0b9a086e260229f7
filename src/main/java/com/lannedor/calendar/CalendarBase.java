/*
 * Abstract class declaring no fields or methods.
 */
package com.lannedor.calendar;

public abstract class  CalendarBase {

}
