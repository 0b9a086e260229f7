/*
 * Formats an int as plain decimal text and reuses one builder and formatter; the builder is
 * cleared before each call so only the new value is returned.
 */
package com.lannedor.ui;

import java.util.Formatter;

final class IntegerFormatter implements NumberFormatter {
	final StringBuilder builder = new StringBuilder();
	final Formatter formatter = new Formatter(builder);
	final Object[] args = new Object[1];
	@Override
	public String format(int value) {
		Object[] args = this.args;
		args[0] = value;
		builder.delete(0, builder.length());
		formatter.format("%d", args);
		return formatter.toString();
	}
}
