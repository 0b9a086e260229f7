/*
 * Row holder for HomeWidgetAdapter that looks up its title, checkbox image and root layout once at
 * creation. The adapter fills these on each bind, and it also uses rootView for the drag hit-test
 * and the drag background colour.
 */
package com.lannedor.budget.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.lannedor.budget.R;

public class WidgetItemHolder extends AbstractDraggableItemViewHolder {
    protected ImageView checkBox;
    protected TextView titleView;
    protected ViewGroup rootView;

    public WidgetItemHolder(View view, Context context) {
        super(view);

        titleView = (TextView) view.findViewById(R.id.itemText);
        checkBox = (ImageView) view.findViewById(R.id.imgCheckbox);
        rootView = (ViewGroup) view.findViewById(R.id.widgetRoot);


    }
}
