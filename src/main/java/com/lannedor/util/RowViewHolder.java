package com.lannedor.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one inflated row's child views, so recycled rows skip findViewById.
 */
public class RowViewHolder {
	
	public RowViewHolder(RowListAdapter owner)
	{
		this.owner = owner;
	}
	
	final RowListAdapter owner;
	
	View rootView;
	ImageView leadingImage;
	TextView titleText;
	TextView subtitleText;
	TextView detailText;
	ImageView trailingImage;
}
