/*
 * An EditText whose hint, when inflated from XML outside the layout editor, is passed once through
 * PersianText.instance.shape; typed text is never altered.
 */
package com.lannedor.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lannedor.persian.PersianText;

public class EditTextEx extends EditText {

	public EditTextEx(Context context) {
		super(context);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The one-argument constructor skips init, so hints on code-built instances stay unshaped.
		init(context,attrs);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}

	void init(Context context, AttributeSet attrs)
	{	
		// isInEditMode is true in the layout editor preview, where the shaping call is skipped.
		if(!isInEditMode()){
			if(getHint()!=null)			
				setHint(PersianText.instance.shape(getHint().toString()));
		}		
	}
	
	

}
