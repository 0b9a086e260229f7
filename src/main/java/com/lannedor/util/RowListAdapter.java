/*
 * Builds rows for a RowListManager from one layout holding five views whose IDs come in viewIds as
 * leading image, title, subtitle, detail and trailing image. Inflated rows are reused: the first
 * build caches the child views and their inflated sizes, text colors and background in a
 * RowViewHolder kept as the view's tag. Later builds reset visibility, colors, sizes and
 * background from that cache where the row leaves them unset, so the row a view last showed does
 * not leak into the next.
 */
package com.lannedor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class RowListAdapter extends BaseAdapter {

	private List<RowItem> rows;
	private LayoutInflater inflater = null;
	private Context context; 
	
	int layoutId = -1;
	int[] viewIds = null;
	
	/**
	 * Overwritten on every getView; only the holder just created or read from the tag is used.
	 */
	private RowViewHolder holder = null;
	
	final RowListManager owner;
	
	public RowListAdapter(RowListManager owner, Context context, List rows, int layoutId, int[] viewIds) {
		super();
		
		this.owner = owner;
		
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.rows = rows;
		this.layoutId = layoutId;
		this.viewIds = viewIds;
	}
	
	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse convertView if not null.  Note: convertView will
		// not be null if Android had previously created this view
		// and has now recycled it because it is scrolled off the
		// screen.
		if(convertView == null) 
		{  
			// inflate the view from XML
			convertView = inflater.inflate(layoutId, null);
			holder = new RowViewHolder(this);
			
			// Cache the child views in the RowViewHolder
			holder.rootView = convertView;
			// viewIds needs at least five IDs and every row at least five values; a non-null
			// colors array needs six entries, since index 5 sets the row background.
			holder.leadingImage = (ImageView) convertView.findViewById(viewIds[0]);
			holder.titleText = (TextView) convertView.findViewById(viewIds[1]);
			holder.subtitleText = (TextView) convertView.findViewById(viewIds[2]);
			holder.detailText = (TextView) convertView.findViewById(viewIds[3]);
			holder.trailingImage = (ImageView) convertView.findViewById(viewIds[4]);	
			// Sizes and colors are copied before any row changes them, so empty text can shrink a
			// view and later text can restore it.
			holder.titleSize = new ViewGroup.LayoutParams(holder.titleText.getLayoutParams());
			holder.subtitleSize = new ViewGroup.LayoutParams(holder.subtitleText.getLayoutParams());
			holder.detailSize = new ViewGroup.LayoutParams(holder.detailText.getLayoutParams());
			holder.titleColors = holder.titleText.getTextColors();
			holder.subtitleColors = holder.subtitleText.getTextColors();
			holder.detailColors = holder.detailText.getTextColors();
			holder.background = convertView.getBackground();

			convertView.setTag(holder);
		} 
		else 
		{
			// Recycle existing view
			holder = (RowViewHolder) convertView.getTag();
		}
		
		// Leading image
		Object obj = rows.get(position).values[0];
		// Visibility is reset first because a reused view may have been hidden by an earlier row.
		holder.leadingImage.setVisibility(View.VISIBLE);
		// An Integer 0 hides the image, any other Integer is a resource ID and a Drawable is
		// shown; any other value, null included, keeps the image the reused view already had.
		if(obj instanceof Integer)
		{
			if(((Integer)rows.get(position).values[0]).intValue() == 0)
				holder.leadingImage.setVisibility(View.GONE);
			else
				holder.leadingImage.setImageResource((Integer)rows.get(position).values[0]);					
		}
		else if(obj instanceof Drawable)
		{
			if(((Drawable)rows.get(position).values[0]) == null)
				holder.leadingImage.setVisibility(View.GONE);
			else
				holder.leadingImage.setImageDrawable((Drawable)rows.get(position).values[0]);					
		}
		
		// Title text
		holder.titleText.setText((rows.get(position).values[1] != null) ? rows.get(position).values[1].toString() : "");
		// Text size is set only when configured for this view ID; no inflated size is put back
		// otherwise.
		if(owner.textSizes.containsKey(viewIds[1]))
			holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.textSizes.get(viewIds[1]));			
		// Without a color at index 1 the cached inflated colors come back, so a reused view drops
		// the last row's color.
		if(rows.get(position).colors != null && rows.get(position).colors[1] != null)
			holder.titleText.setTextColor(rows.get(position).colors[1]);
		else
			holder.titleText.setTextColor(holder.titleColors);
		// Empty text shrinks the title to 0x0 so it takes no space in the row; text gives back its
		// inflated size.
		if(holder.titleText.getText().toString().equalsIgnoreCase(""))
		{
			holder.titleText.getLayoutParams().height = 0;
			holder.titleText.getLayoutParams().width = 0;
		}
		else
		{
			holder.titleText.getLayoutParams().height = holder.titleSize.height;
			holder.titleText.getLayoutParams().width = holder.titleSize.width;
		}
		
		// Subtitle text
		holder.subtitleText.setText((rows.get(position).values[2] != null) ? rows.get(position).values[2].toString() : "");
		// Same steps as the title, using index 2.
		if(owner.textSizes.containsKey(viewIds[2]))
			holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.textSizes.get(viewIds[2]));			
		if(rows.get(position).colors != null && rows.get(position).colors[2] != null)
			holder.subtitleText.setTextColor(rows.get(position).colors[2]);
		else
			holder.subtitleText.setTextColor(holder.subtitleColors);
		if(holder.subtitleText.getText().toString().equalsIgnoreCase(""))
		{
			holder.subtitleText.getLayoutParams().height = 0;
			holder.subtitleText.getLayoutParams().width = 0;
		}
		else
		{
			holder.subtitleText.getLayoutParams().height = holder.subtitleSize.height;
			holder.subtitleText.getLayoutParams().width = holder.subtitleSize.width;
		}

		// Detail text
		holder.detailText.setText((rows.get(position).values[3] != null) ? rows.get(position).values[3].toString() : "");
		// Same steps again, using index 3.
		if(owner.textSizes.containsKey(viewIds[3]))
			holder.detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.textSizes.get(viewIds[3]));			
		if(rows.get(position).colors != null && rows.get(position).colors[3] != null)
			holder.detailText.setTextColor(rows.get(position).colors[3]);
		else
			holder.detailText.setTextColor(holder.detailColors);
		if(holder.detailText.getText().toString().equalsIgnoreCase(""))
		{
			holder.detailText.getLayoutParams().height = 0;
			holder.detailText.getLayoutParams().width = 0;
		}
		else
		{
			holder.detailText.getLayoutParams().height = holder.detailSize.height;
			holder.detailText.getLayoutParams().width = holder.detailSize.width;
		}
			
		// Trailing image
		obj = rows.get(position).values[4];
		// Same rules as the leading image, using index 4; after it, colors[5] or else the cached
		// background sets the row background.
		holder.trailingImage.setVisibility(View.VISIBLE);
		if(obj instanceof Integer)
		{
			if(((Integer)rows.get(position).values[4]).intValue() == 0)
				holder.trailingImage.setVisibility(View.GONE);
			else
				holder.trailingImage.setImageResource((Integer)rows.get(position).values[4]);					
		}
		else if(obj instanceof Drawable)
		{
			if(((Drawable)rows.get(position).values[4]) == null)
				holder.trailingImage.setVisibility(View.GONE);
			else
				holder.trailingImage.setImageDrawable((Drawable)rows.get(position).values[4]);					
		}
		
		// Root view
		if(rows.get(position).colors != null && rows.get(position).colors[5] != null)
			holder.rootView.setBackgroundColor(rows.get(position).colors[5]);
		else
			holder.rootView.setBackgroundDrawable(holder.background);
		
		return convertView;
	}
}
