package com.lannedor.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lannedor.persian.PersianText;

/**
 * Shapes the Persian text of a PersianPagerTabStrip title each time the strip changes it.
 */
final class FontTextWatcher implements TextWatcher {
	final PersianPagerTabStrip strip;
	final TextView textView;

	FontTextWatcher(PersianPagerTabStrip strip, TextView textView) {
		this.strip = strip;
		this.textView = textView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Removed while the shaped text is set, so setText does not call this watcher again.
		textView.removeTextChangedListener(this);
		textView.setText(PersianText.instance.shape(s.toString()));
		textView.addTextChangedListener(this);
	}
}
