/*
 * A TextView that passes every text change through PersianText.instance.shape. The field
 * flag_reshaping keeps the setText inside onTextChanged from recursing endlessly.
 */
package com.lannedor.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannedor.persian.PersianText;

public class TextViewEx extends TextView {

	boolean flag_reshaping=false;
	
	public TextViewEx(Context context) {
		super(context);
		
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
		
	}

	public TextViewEx(Context context,  AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		init(context,attrs);
	}

	void init(Context context,  AttributeSet attrs)
	{
		if(!isInEditMode()){
			// Setting the current text again fires onTextChanged, so text given in XML is shaped
			// at inflation. This is skipped in the layout editor and, because only these
			// constructors call init, for code-built instances.
			setText(getText());
		}
		
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);		
		// The nested call caused by the setText below finds the flag already set and returns after
		// the superclass update, ending the loop after one shaping pass.
		if (!flag_reshaping) {
			flag_reshaping=true;
			String temp=PersianText.instance.shape(text.toString());			
			setText(temp);
			flag_reshaping=false;
		}
	}

	
}
