/*
 * An AutoCompleteTextView whose text and hint pass through PersianText shaping. From XML it can
 * also take a named font from FontManager and turns on anti-aliasing, subpixel and kerning paint
 * flags.
 */
package com.lannedor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;
import com.lannedor.util.FontManager;

public class PersianAutoCompleteTextView extends AutoCompleteTextView {

	private Typeface typeface;

	/**
	 * This constructor reads no attributes, so no font, hint shaping or paint flags are applied.
	 */
	public PersianAutoCompleteTextView(Context context) {
		super(context);
	}

	public PersianAutoCompleteTextView(Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public PersianAutoCompleteTextView(Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (!this.isInEditMode()) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyControl);
			for (int i = 0; i < a.length(); i++) {
				int index = a.getIndex(i);
				if (index == R.styleable.MyControl_fontname) {
					applyFont(context, a.getString(index));
				}
			}
			a.recycle();
			// Blank or whitespace-only hints are left as they are.
			if (getHint() != null && getHint().toString().trim().length() > 0) {
				setHint(PersianText.instance.shape(getHint().toString()));
			}
			setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG| Paint.DEV_KERN_TEXT_FLAG);

		}
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// TextView's single-argument setText delegates here, so the stored text is always the
		// shaped form rather than the caller's string.
		super.setText(PersianText.instance.shape(text.toString()), type);
	}

	public void applyFont(Context context, String typefaceString) {
		typeface = FontManager.getInstance().getTypeface(typefaceString);
		// An unknown font name leaves the current typeface in place.
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

}
