package com.lannedor.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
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
	// As inflated: the text sizes and colours and the row background, which a reused row gets
	// back where its values leave them unset.
	ViewGroup.LayoutParams titleSize, subtitleSize, detailSize;
	ColorStateList titleColors, subtitleColors, detailColors;
	Drawable background;
}
