/*
 * Measures the view's text at a candidate size and returns -1 if it fits the available space, or 1
 * if it does not.
 */
package com.lannedor.ui;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

class TextFitTester implements SizeTester {
	final PersianAutoFitTextView view;
	final RectF textBounds;

	TextFitTester(PersianAutoFitTextView param) {
		view = param;
		textBounds = new RectF();
	}

	@Override
	public int testSize(int textSize, RectF availableSpace) {
		int result = 1;
		// Leaves the view's shared paint set to the tested size.
		view.paint.setTextSize((float) textSize);
		String text = view.getText().toString();
		boolean singleLine = view.getMaxLines() == 1;
		if (singleLine) {
			textBounds.bottom = view.paint.getFontSpacing();
			textBounds.right = view.paint.measureText(text);
		} else {
			StaticLayout layout = new StaticLayout(text, view.paint, view.availableWidth,
					Layout.Alignment.ALIGN_NORMAL, view.spacingMultiplier, view.spacingAdd, true);
			// A max-lines value of -1 skips the line-count check; more lines than allowed fails at
			// once.
			if (view.getMaxLines() != -1) {
				if (layout.getLineCount() > view.getMaxLines()) {
					return result;
				}
			}
			textBounds.bottom = (float) layout.getHeight();
			int maxWidth = -1;
			// The widest wrapped line gives the width, and the layout height gives the height.
			for (int i = 0; i < layout.getLineCount(); i++) {
				if (maxWidth < (int) layout.getLineRight(i) - (int) layout.getLineLeft(i)) {
					maxWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
				}
			}
			textBounds.right = maxWidth;
		}
		// Moving the bounds to the origin means the check compares size alone only when the
		// available space also starts at 0,0.
		textBounds.offsetTo(0.0f, 0.0f);
		if (availableSpace.contains(textBounds)) {
			return -1;
		}
		return result;
	}
}
