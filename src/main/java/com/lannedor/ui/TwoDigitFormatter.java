/*
 * Formats an int zero-padded to at least two digits, so 7 becomes "07" and 123 stays "123". One
 * builder is reused and cleared before each call.
 */
package com.lannedor.ui;

import java.util.Formatter;

final class TwoDigitFormatter implements NumberFormatter {
	final StringBuilder builder = new StringBuilder();
	final Formatter formatter = new Formatter(builder);
	final Object[] args = new Object[1];

	@Override
	public String format(int value) {
		Object[] args = this.args;
		args[0] = value;
		builder.delete(0, builder.length());
		formatter.format("%02d", args);
		return formatter.toString();
	}
}
