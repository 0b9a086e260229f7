/*
 * A Button that passes each new text through PersianText.instance.shape and shows the result in
 * place of what was set.
 */
package com.lannedor.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.lannedor.persian.PersianText;

public class ButtonEx extends Button {

	/**
	 * Stops runaway recursion. The setText inside onTextChanged fires onTextChanged again, and
	 * this flag makes that nested call keep the superclass update but skip shaping, so each change
	 * is shaped once.
	 */
	boolean flag_reshaping=false;
	
	public ButtonEx(Context context) {
		super(context);
		
	}

	public ButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public ButtonEx(Context context,  AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}


	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);		
		if (!flag_reshaping) {
			flag_reshaping=true;
			String temp=PersianText.instance.shape(text.toString());			
			setText(temp);
			flag_reshaping=false;
		}
	}

	
}
