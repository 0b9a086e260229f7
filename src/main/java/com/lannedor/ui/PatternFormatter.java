/*
 * Formats an int with a pattern given by the caller, so "%03d" turns 7 into "007". The shared
 * builder is cleared before each call so only the latest result is returned.
 */
package com.lannedor.ui;

import java.util.Formatter;

class PatternFormatter implements NumberFormatter {
	final StringBuilder builder;
	final Formatter formatter;
	final NumberPicker picker;
	final String pattern;

	PatternFormatter(NumberPicker tempPicker, String tempPattern) {
		picker = tempPicker;
		pattern = tempPattern;
		builder = new StringBuilder();
		formatter = new Formatter(builder);
	}

	@Override
	public String format(int value) {
		builder.delete(0, builder.length());
		formatter.format(pattern, value);
		return formatter.toString();
	}
}
