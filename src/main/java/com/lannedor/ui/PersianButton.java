/*
 * Extends Button so its label is reshaped by PersianText whenever it changes, and so it is drawn
 * in a font looked up by name through FontManager. The two constructors that take attributes read
 * the MyControl styleable. They choose the font, store variableTextSize, and keep the paddingLeft
 * and paddingRight values as fractions of the width. onMeasure turns those fractions into pixel
 * padding once the width is known. A later text change enters onTextChanged, which replaces the
 * text with its shaped form.
 */
package com.lannedor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.lannedor.budget.R;
import com.lannedor.persian.PersianText;
import com.lannedor.util.FontManager;

public class PersianButton extends Button
{
    /**
     * When a flag is set, onMeasure replaces that side's padding with the matching ratio times the
     * measured width; otherwise the padding from the layout is kept.
     */
    private boolean useLeftPaddingRatio = false, useRightPaddingRatio = false;
    private float leftPaddingRatio = 0, rightPaddingRatio = 0;
    /**
     * Guards onTextChanged: the setText it makes fires onTextChanged again, and this flag stops
     * that nested call from shaping a second time and recursing without end.
     */
    private boolean textChangeInProgress = false;
    private float variableTextSize;

    public PersianButton(Context context)
    {
        // The attribute-free constructor reads nothing, so no font, ratio padding or initial
        // reshaping is applied.
        super(context);
    }

    public PersianButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PersianButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Skipped in the layout editor preview, where custom attributes, font lookup and shaping
        // are not applied.
        if (!isInEditMode())
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyControl);
            for (int i = 0; i < a.getIndexCount(); i++)
            {
                int idx = a.getIndex(i);
                if (idx == R.styleable.MyControl_fontname)
                {
                    String fontname = a.getString(idx);
                    setFontname(fontname);
                }
                else if (idx == R.styleable.MyControl_variableTextSize)
                {
                    variableTextSize = a.getDimension(R.styleable.MyControl_variableTextSize, 0);
                }
                else if (idx == R.styleable.MyControl_paddingLeft)
                {
                    // The value is read as a plain fraction, not a dimension: 0.1 on a 200 px wide
                    // button gives 20 px of left padding in onMeasure.
                    if (a.hasValue(idx))
                    {
                        useLeftPaddingRatio = true;
                        leftPaddingRatio = a.getFloat(idx, 0);
                    }
                }
                else if (idx == R.styleable.MyControl_paddingRight)
                {
                    if (a.hasValue(idx))
                    {
                        useRightPaddingRatio = true;
                        rightPaddingRatio = a.getFloat(idx, 0);
                    }
                }
            }
            a.recycle();
            // Re-setting the current text sends it through onTextChanged once more, so it is
            // shaped after the attributes and font are in place.
            setText(getText());
            // Adds subpixel positioning, antialiasing and device kerning to whatever flags the
            // paint already has.
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        }
    }

    public float getVariableTextSize()
    {
        return variableTextSize;
    }

    public void setVariableTextSize(float variableTextSize)
    {
        this.variableTextSize = variableTextSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The ratios are applied after the normal measure so that getMeasuredWidth holds this
        // pass's width; top and bottom padding are passed through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        setPadding(
                useLeftPaddingRatio ? (int) (getMeasuredWidth() * leftPaddingRatio) : left,
                top,
                useRightPaddingRatio ? (int) (getMeasuredWidth() * rightPaddingRatio)
                        : right, bottom);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter)
    {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!textChangeInProgress)
        {
            textChangeInProgress = true;
            setText(PersianText.instance.shape(text.toString()));
            textChangeInProgress = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public void setFontname(String fontname)
    {
        // A null lookup result is ignored, leaving the current typeface in place.
        Typeface tf = FontManager.getInstance().getTypeface(fontname);
        if (tf != null)
        {
            setTypeface(tf);
        }
    }
}
