/*
 * Tab strip for a view pager that takes a typeface name and an indicator colour from the MyControl
 * XML attributes. The constructor passes the attributes to readAttributes, which calls
 * setFontname. That method gets the typeface from FontManager and applies it to each child
 * TextView present at that moment.
 */
package com.lannedor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.util.FontManager;

public class PersianPagerTabStrip extends PagerTabStrip {
	boolean initialized = false;
	public PersianPagerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
    	readAttributes(context, attrs);
	}

    private void readAttributes(Context context, AttributeSet attrs) {
    	// In the layout editor preview the attributes are left unread, so the strip keeps its
    	// default font and indicator.
    	if (isInEditMode()) return;
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MyControl);
		// Only attributes set in the XML are visited, so unset ones keep the superclass defaults.
		for (int i = 0; i < a.getIndexCount(); i++) {
			int index = a.getIndex(i);
			if (index == R.styleable.MyControl_fontname) {
				setFontname(a.getString(index));
			} else if(index == R.styleable.MyControl_indicator){
				setTabIndicatorColor(a.getInt(index, android.R.color.white));
			}
		}
		a.recycle();
	}
    
    public void setFontname(String fontName){
		Typeface typeface = FontManager.getInstance().getTypeface(fontName);
		// An unknown font name leaves every tab title unchanged.
		if (typeface==null) return;
		
        for(int a=0;a<getChildCount();a++)
        {
        	if(getChildAt(a) instanceof TextView){
	        	TextView textView = (TextView)getChildAt(a);
	    		textView.setPaintFlags(textView.getPaintFlags()
	    				| Paint.SUBPIXEL_TEXT_FLAG
	    				| Paint.ANTI_ALIAS_FLAG
	    				| Paint.DEV_KERN_TEXT_FLAG);
	    		textView.setTypeface(typeface);
	    		
	    		// Each styled title gets a FontTextWatcher holding this strip and that text view.
	    		textView.addTextChangedListener(new FontTextWatcher(this,textView));
        	}
        }
	}

}
