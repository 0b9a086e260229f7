/*
 * Restricts typed text in a number picker. When display values are set, an edit is kept only if
 * the resulting text is a case-insensitive prefix of some display value. Otherwise the picker's
 * own input filter decides.
 */
package com.lannedor.ui;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.Spanned;

class NumberPickerInputFilter implements InputFilter {
	final NumberPicker picker;

	NumberPickerInputFilter(NumberPicker param) {
		picker = param;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		CharSequence charSequence;
		if (picker.displayValues != null) {
			charSequence = String.valueOf(source.subSequence(start, end));
			// Builds the full text the edit would produce. For example, dest "j" plus typed "a"
			// gives "ja", which matches "Jan" and is kept, while "jx" matches nothing and the
			// empty return drops the typed text.
			String str = String.valueOf(String.valueOf(String.valueOf("") + dest.subSequence(0, dstart)) + charSequence)
					+ dest.subSequence(dend, dest.length());
			str = str.toLowerCase();
			String[] arr = picker.displayValues;
			int len = arr.length;
			int i = 0;
			for (i = 0; i < len; ++i) {
				String value = arr[i];
				String lowSmall = value.toLowerCase();
				if (lowSmall.startsWith(str)) {
					return charSequence;
				}
			}
			return "";
		} else {
			charSequence = picker.inputFilter.filter(source, start, end, dest, dstart, dend);
			return charSequence;
		}
	}
}
