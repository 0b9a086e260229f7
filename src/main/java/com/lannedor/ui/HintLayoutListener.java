package com.lannedor.ui;

import android.graphics.Typeface;
import android.view.ViewTreeObserver;
import android.widget.EditText;

/**
 * Gives the edit text of a PersianTextInputLayout the layout's font once it is laid out, so the
 * typed text and the hint use the same typeface.
 */
final class HintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PersianTextInputLayout layout;

	HintLayoutListener(PersianTextInputLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onGlobalLayout() {
		EditText editText = layout.getEditText();
		Typeface typeface = layout.getTypeface();
		if (editText != null && typeface != null && editText.getTypeface() != typeface) {
			editText.setTypeface(typeface);
		}
	}
}
