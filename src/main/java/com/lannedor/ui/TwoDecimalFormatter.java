/*
 * Formats an int with two decimal places in the default locale, so 5 becomes "5.00". The reused
 * builder is cleared before each call so only the new value is returned.
 */
package com.lannedor.ui;

import java.util.Formatter;

final class TwoDecimalFormatter implements NumberFormatter {
	
	final StringBuilder builder = new StringBuilder();
    final Formatter formatter = new Formatter(builder);
    final Object[] args = new Object[1];
    
	@Override
	public String format(int value) {
		Object[] args = this.args;
        args[0] = (double) value;
        builder.delete(0, builder.length());
        formatter.format("%.2f", args);
        return formatter.toString();
	}

}
