/*
 * Extends RadioButton so its label is reshaped by PersianText whenever it changes, and so it is
 * drawn in a font chosen by name through FontManager. The two constructors that take attributes
 * read the MyControl styleable for the font and variableTextSize. They then re-set the current
 * text so that it passes through onTextChanged. There, a flag stops the nested setText from
 * shaping again and recursing.
 */
package com.lannedor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;
import com.lannedor.util.FontManager;

public class PersianRadioButton extends RadioButton {

    private boolean textChangeInProgress = false;

    private float variableTextSize;

    public PersianRadioButton(Context context) {
        // Without attributes nothing is read, so the default typeface and the unshaped initial
        // text stay as they are.
        super(context);
    }

    public PersianRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PersianRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Skipped in the layout editor preview, so no font lookup or shaping happens there.
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyControl);
            for (int i = 0; i < a.getIndexCount(); i++) {
                int idx = a.getIndex(i);
                if (idx == R.styleable.MyControl_fontname) {
                    String fontname = a.getString(idx);
                    setFontname(fontname);
                } else if (idx == R.styleable.MyControl_variableTextSize) {
                    variableTextSize = a.getDimension(R.styleable.MyControl_variableTextSize, 0);
                }
            }
            a.recycle();
            // Re-setting the current text routes it through onTextChanged, so it is shaped after
            // the font has been chosen.
            setText(getText());
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        }
    }

    public float getVariableTextSize() {
        return variableTextSize;
    }


    public void setVariableTextSize(float variableTextSize) {
        this.variableTextSize = variableTextSize;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The setText below triggers onTextChanged again; the flag makes that inner call pass
        // through without reshaping.
        if (!textChangeInProgress) {
            textChangeInProgress = true;
            setText(PersianText.instance.shape(text.toString()));
            textChangeInProgress = false;
        }
    }

    public void setFontname(String fontname) {
        Typeface tf = FontManager.getInstance().getTypeface(fontname);
        // A null result from FontManager leaves the existing typeface unchanged.
        if (tf != null) {
            setTypeface(tf);
        }
    }
}
