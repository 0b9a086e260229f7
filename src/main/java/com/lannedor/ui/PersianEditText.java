/*
 * Extends EditText so that text given to setText, and a non-blank hint from XML, is shaped by
 * PersianText before the widget stores it. The font named by the fontname attribute is applied
 * through FontManager. Shaping happens in the setText override rather than in onTextChanged, so no
 * recursion guard is needed.
 */
package com.lannedor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;
import com.lannedor.util.FontManager;

public class PersianEditText extends EditText{

	private Typeface typeface;
	
	public PersianEditText(Context context) {
		super(context);
	}

	public PersianEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	
	public PersianEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	

	private void readAttributes(Context context, AttributeSet attrs) {
	    if (!isInEditMode())
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyControl);
            for (int i = 0; i < a.getIndexCount(); i++)
            {
                int idx = a.getIndex(i);
                if (idx == R.styleable.MyControl_fontname)
                {
                    String fontname = a.getString(idx);
                    applyFont(context,fontname);
                }
            }
            a.recycle();
            // Null, empty or whitespace-only hints are left as they are.
            if (getHint() != null && getHint().toString().trim().length() > 0)
            {
                setHint(PersianText.instance.shape(getHint().toString()));
            }
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        }
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null passes through as null; only text arriving through setText is shaped, not edits
		// made in place in the buffer.
		super.setText(text == null ? null : PersianText.instance.shape(text.toString()), type);
	}
	
	public void applyFont(Context context,String filename)
	{
		// The field keeps the last lookup result even when it is null; the widget's typeface only
		// changes on a non-null result.
		typeface = FontManager.getInstance().getTypeface(filename);
		if (typeface != null)
		{
			setTypeface(typeface);
		}
	}
}
