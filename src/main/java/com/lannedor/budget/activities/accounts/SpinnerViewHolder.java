/*
 * Holds the views of one row in a draggable list from the advrecyclerview library: a title, a
 * subtitle, an icon and a root group. Each is looked up by id once, when the holder is created, so
 * binding code can fill the row without searching the view tree again.
 */
package com.lannedor.budget.activities.accounts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.R;

public class SpinnerViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder {
    protected TextView titleText;
    protected TextView subtitleText;
    protected ImageView icon;
    protected ViewGroup rootView;

    public SpinnerViewHolder(View v, Context c)
    {
        super(v);
        titleText = (TextView)v.findViewById(R.id.simple_spinner_row_text);
        subtitleText = (TextView)v.findViewById(R.id.simple_spinner_row_text2);
        icon = (ImageView)v.findViewById(R.id.simple_spinner_row_icon);
        rootView = (ViewGroup)v.findViewById(R.id.contactRoot);
    }
}
