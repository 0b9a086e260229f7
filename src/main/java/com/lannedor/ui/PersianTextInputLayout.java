/*
 * A TextInputLayout that shapes its hint for Persian script and can apply a font named in XML.
 * Every hint passes through the overridden setHint. At construction, the collapsing hint's private
 * paint is reached by reflection to add subpixel, antialias and kerning flags. Each EditText added
 * as a child gets a HintLayoutListener registered on its global layout.
 */
package com.lannedor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;
import com.lannedor.util.FontManager;

import java.lang.reflect.Field;

/**
 * TextInputLayout extension for shaping hint.
 * 
 */
public class PersianTextInputLayout extends TextInputLayout {

	private Typeface typeface;

	public PersianTextInputLayout(Context context) {
		super(context);
	}

	public PersianTextInputLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public PersianTextInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (!isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyControl);
			for (int i = 0; i < typedArray.length(); i++) {
				final int attr = typedArray.getIndex(i);
				if (attr == R.styleable.MyControl_fontname) {
					loadFont(context, typedArray.getString(attr));
				}
			}
			typedArray.recycle();
			// Only a non-blank hint from XML is reshaped here.
			if (getHint() != null && getHint().toString().trim().length() > 0) {
				setHint(PersianText.instance.shape(getHint().toString()));
			}
			// Any reflection failure is swallowed, which leaves the hint paint with its existing
			// flags.
			try {
				// The field is looked up on the direct superclass of the runtime class, so for a
				// further subclass the lookup fails and is ignored.
				Field collapsingTextHelperField = getClass().getSuperclass().getDeclaredField("mCollapsingTextHelper");
				collapsingTextHelperField.setAccessible(true);
				Object collapsingHelper = collapsingTextHelperField.get(this);

				Field textPaintField = collapsingHelper.getClass().getDeclaredField("mTextPaint");
				textPaintField.setAccessible(true);

				int flags = ((TextPaint) textPaintField.get(collapsingHelper)).getFlags();
				flags = flags | Paint.SUBPIXEL_TEXT_FLAG;
				flags = flags | Paint.ANTI_ALIAS_FLAG;
				flags = flags | Paint.DEV_KERN_TEXT_FLAG;

				((TextPaint) textPaintField.get(collapsingHelper)).setFlags(flags);
			} catch (Exception e) {
				// the hint paint flags are optional
			}
		}
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		// Only EditText children get the layout listener, but every child is still added normally.
		if (child instanceof EditText) {
			ViewTreeObserver obs = child.getViewTreeObserver();

			obs.addOnGlobalLayoutListener(new HintLayoutListener(this));
		}

		super.addView(child, index, params);
	}

	@Override
	public void setHint(CharSequence hint) {
		// Null hints pass through unshaped.
		super.setHint(hint != null ? PersianText.instance.shape(hint.toString()) : hint);
	}

	public void loadFont(Context context, String fontName) {
		typeface = FontManager.getInstance().getTypeface(fontName);
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

}
