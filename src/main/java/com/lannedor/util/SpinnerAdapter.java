/*
 * Builds Spinner rows for a SpinnerManager, inflating a new layout on each call and filling each
 * view in viewIds from the item's value at the same index, applying the owner's text sizes and
 * layout params by view ID.
 */
package com.lannedor.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

	private List<SpinnerItem> items;
	private LayoutInflater inflater = null;
	private Context context; 
	
	int layoutId = -1;
	int[] viewIds = null;
	
	final SpinnerManager owner;
	
	public SpinnerAdapter(SpinnerManager owner, Context context, List items, int layoutId, int[] viewIds) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = inflater.inflate(layoutId, null);
		
		for(int i = 0; i < viewIds.length; i++)
		{
			View view = rowView.findViewById(viewIds[i]);
			if(view instanceof TextView) // text
			{
				((TextView) view).setText((items.get(position).values[i] != null) ? items.get(position).values[i].toString() : "");

				// This setTextSize overload uses sp, as the Android default for TextView.
				if(owner.textSizes.containsKey(viewIds[i]))
					((TextView) view).setTextSize(owner.textSizes.get(viewIds[i]));				
				if(items.get(position).colors != null)
					((TextView) view).setTextColor(items.get(position).colors[i]);
				// Null or empty text collapses the view to 0 by 0.
				if(((TextView) view).getText().toString().equalsIgnoreCase(""))
				{
					view.getLayoutParams().height = 0;
					view.getLayoutParams().width = 0;
				}
			}
			else if(view instanceof ImageView) // image
				((ImageView)view).setImageResource((Integer)items.get(position).values[i]);
			
			if(owner.layoutParamsMap.containsKey(viewIds[i]))
				view.setLayoutParams((ViewGroup.LayoutParams) owner.layoutParamsMap.get(viewIds[i]));
		
		}
		return rowView;
	}
}
