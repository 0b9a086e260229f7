/*
 * Builds each ListView row for a ListManager by inflating a layout and filling the views named in
 * viewIds from the row's values and colors, matched by index. The layout is picked from the
 * owner's flags in a fixed priority, and the owner's text-size and layout-params maps are applied
 * by view ID. The items list is the manager's own list, so its changes show after
 * notifyDataSetChanged.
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

public class ListManagerAdapter extends BaseAdapter {

	private List<ListItem> items;
	private LayoutInflater inflater = null;
	private Context context; 
	
	int layoutId = -1;
	int[] viewIds = null;
	
	final ListManager owner;
	
	public ListManagerAdapter(ListManager owner, Context context, List items, int layoutId, int[] viewIds) {
		super();
		
		this.owner = owner;
		
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.items = items;
		this.layoutId = layoutId;
		this.viewIds = viewIds;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh view is inflated on every call; convertView is not reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		
		// Priority: placeholder row, then position 0 as header, then the selected position, then
		// even/odd alternation, else the default layout. E.g. with header and alternation both on,
		// position 0 gets the header layout and position 2 the even layout.
		if(items.get(position).placeholder)
		{
			rowView = inflater.inflate(owner.placeholderLayout, null);
		}
		else if(position == 0 && owner.headerEnabled)
			rowView = inflater.inflate(owner.headerLayout, null);
		else if(position == owner.selectedIndex && owner.selectedEnabled)
			rowView = inflater.inflate(owner.selectedLayout, null);
		else if(owner.alternateRows)
		{
			if(position % 2 == 0)
				rowView = inflater.inflate(owner.evenLayout, null);
			else
				rowView = inflater.inflate(owner.oddLayout, null);
		}
		else
			rowView = inflater.inflate(layoutId, null);
		
		for(int i = 0; i < viewIds.length; i++)
		{
			View view = rowView.findViewById(viewIds[i]);
			// The view's type decides the job: text views show values[i] as a string, image views
			// a resource ID or Drawable, and any other view a background.
			if(view instanceof TextView) // text
			{
				((TextView) view).setText((items.get(position).values[i] != null) ? items.get(position).values[i].toString() : "");

				if(owner.textSizes.containsKey(viewIds[i]))
					((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.textSizes.get(viewIds[i]));			
				if(items.get(position).colors != null && items.get(position).colors[i] != null)
					((TextView) view).setTextColor(items.get(position).colors[i]);
				// Null or empty text collapses the view to 0 by 0 so it takes no space in the row.
				if(((TextView) view).getText().toString().equalsIgnoreCase(""))
				{
					view.getLayoutParams().height = 0;
					view.getLayoutParams().width = 0;
				}
			}
			else if(view instanceof ImageView) // image
			{				
				Object obj = items.get(position).values[i];
				// An Integer 0 hides the image instead of loading a resource; values of other
				// types leave the view as inflated.
				if(obj instanceof Integer)
				{
					if(((Integer)items.get(position).values[i]).intValue() == 0)
						view.setVisibility(View.GONE);
					else
						((ImageView) view).setImageResource((Integer)items.get(position).values[i]);					
				}
				else if(obj instanceof Drawable)
				{
					if(((Drawable)items.get(position).values[i]) == null)
						view.setVisibility(View.GONE);
					else
						((ImageView) view).setImageDrawable((Drawable)items.get(position).values[i]);					
				}
			}
			else	// background
			{
				// The background color goes on first; a non-null value is then used as a
				// background resource ID and replaces it.
				if(items.get(position).colors != null && items.get(position).colors[i] != null)
					view.setBackgroundColor(items.get(position).colors[i]);

				if(items.get(position).values != null && items.get(position).values[i] != null)
					view.setBackgroundResource((Integer)items.get(position).values[i]);
			}
			// Stored params replace the view's own, after the empty-text collapse above.
			if(owner.layoutParamsMap.containsKey(viewIds[i]))
				view.setLayoutParams((ViewGroup.LayoutParams) owner.layoutParamsMap.get(viewIds[i]));
		}
		return rowView;
	}
}
