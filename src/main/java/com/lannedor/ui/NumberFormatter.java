package com.lannedor.ui;

/**
 * Turns a picker value into its shown text. The implementations here reuse a builder per instance.
 */
public interface NumberFormatter {

	/**
	 * Formats a string representation of the given <code>value</code>.
	 * 
	 * @param value
	 *            The integer to format.
	 * @return A formatted string.
	 */
	public String format(int value);
}
