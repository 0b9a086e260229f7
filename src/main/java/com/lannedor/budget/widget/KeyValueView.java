/*
 * Shows a key label and a value label inflated from key_value_view, with optional top and bottom
 * divider lines. The shorter constructors chain to the three-argument one, which reads the
 * KeyValueView styleable to set the initial texts and line visibility. The setters later replace
 * either text from a String or a string resource.
 */
package com.lannedor.budget.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.budget.R;

public class KeyValueView extends LinearLayout {
    private TextView keyView;
    private TextView valueView;

    public KeyValueView(Context context) {
        this(context, null);
    }

    public KeyValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.key_value_view, this);
        keyView = (TextView) findViewById(R.id.keyTextView);
        valueView = (TextView) findViewById(R.id.valueTextView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyValueView);
        int attrIndex;
        int attrCount = typedArray.getIndexCount();
        for (int a = 0; a < attrCount; a++) {
            attrIndex = typedArray.getIndex(a);

            // Indexes 0 and 1 are the first two attributes of the styleable and hold the texts; 2
            // and 3 are booleans for the lines. Only attributes set in XML are visited, so a line
            // whose attribute is absent keeps the visibility from the layout.
            if (attrIndex == 0) {
                keyView.setText(typedArray.getString(attrIndex));
            } else if (attrIndex == 1) {
                valueView.setText(typedArray.getString(attrIndex));
            } else if (attrIndex == 2) {
                //Show top split line if true, otherwise hide
                findViewById(R.id.topLine).setVisibility(
                        typedArray.getBoolean(attrIndex, false) ? VISIBLE : GONE);
            } else if (attrIndex == 3) {
                //Show bottom split line if true, otherwise hide
                findViewById(R.id.bottomLine).setVisibility(
                        typedArray.getBoolean(attrIndex, false) ? VISIBLE : GONE);
            }
        }

        typedArray.recycle();
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    public void setKey(int keyResource) {
        keyView.setText(keyResource);
    }

    public void setValue(String key) {
        valueView.setText(key);
    }


    public void setValue(int valueResource) {
        valueView.setText(valueResource);

    }

}
