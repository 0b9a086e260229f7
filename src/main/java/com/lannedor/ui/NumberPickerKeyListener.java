/*
 * Accepts only the picker's DIGITS characters and rejects any edit whose resulting text parses
 * above the picker's maxValue.
 */
package com.lannedor.ui;

import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

class NumberPickerKeyListener extends NumberKeyListener {
	final NumberPicker picker;

	NumberPickerKeyListener(NumberPicker param) {
		picker = param;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
	}

	@Override
	protected char[] getAcceptedChars() {
		return NumberPicker.DIGITS;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		CharSequence charSequence = super.filter(source, start, end, dest, dstart, dend);
		// A null result from the base filter means the input was accepted unchanged, so the raw
		// typed slice is used.
		if (charSequence == null) {
			charSequence = source.subSequence(start, end);
		}
		String str = String
				.valueOf(String.valueOf(String.valueOf("") + dest.subSequence(0, dstart)) + charSequence)
				+ dest.subSequence(dend, dest.length());
		// An empty result, such as after deleting every character, is allowed without parsing.
		if ("".equals(str)) {
			return str;
		}
		// With maxValue 59, typing "0" after "6" gives 60 and is dropped, while typing "9" after
		// "5" gives 59 and is kept.
		if (picker.parseValue(str) > picker.maxValue) {
			charSequence = "";
		}
		return charSequence;
	}
}
