/*
 * Per-row cache of a list row's child views, plus the item's icon address, id and namespace for
 * click handlers.
 */
package com.lannedor.budget.applications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder
{
	TextView title;
	TextView price;
	ImageView icon;
	View newBadge;
	String iconUrl;
	String id;
	String namespace;
}
