/*
 * Supplies the rows of an AutoCompleteTextView from ContactEntry objects held by an
 * AutoCompleteBase owner. addEntry collects every entry in allItems, and AutoCompleteFilter
 * replaces items with the matches. The row count, the item and the row content all come from
 * items, so rows appear only after a filter pass fills it. getView picks a layout for each row
 * from the owner's settings and copies each entry value into the view whose id sits at the same
 * position in viewIds.
 */
package com.lannedor.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AutoCompleteAdapterBase extends ArrayAdapter {
	public ArrayList<ContactEntry> items = new ArrayList<ContactEntry>(); // items that are currently shown
	public ArrayList<ContactEntry> allItems = new ArrayList<ContactEntry>(); // all items added

	private LayoutInflater inflater = null;
	int layoutId = -1;
	int viewIds[] = null;
	/**
	 * getView reads the row layouts, text sizes and layout parameters from the owner on every
	 * call, so changes there apply to rows drawn afterward.
	 */
	final AutoCompleteBase owner;
	
	public AutoCompleteAdapterBase(AutoCompleteBase base, Context context, ArrayList items, int layoutId, int srcId,
			int[] viewIds) {
		// The list handed to the superclass is not what counts or returns rows, because getCount
		// and getItem read items instead.
		super(context, layoutId, items);
		
		this.owner = base;
		
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.layoutId = layoutId;
		this.viewIds = viewIds;
	}

	private Context context;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the entry's tag, not the ContactEntry, so the dropdown yields the custom object
		// the caller supplied.
		return items.get(index).tag;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void notifyDataSetChanged () {
		// Exceptions thrown during the refresh are printed and swallowed instead of reaching the
		// caller.
		try {
			super.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Filter filter = new AutoCompleteFilter(this);

	@Override
	public Filter getFilter() {
		return filter;
	}

	public int addEntry(ContactEntry contactEntry)
	{
		allItems.add(contactEntry);
		return allItems.size() - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup par)
	{
		// The layout is chosen in priority order: placeholder, then header at position 0, then the
		// selected row, then alternating even/odd rows, else the default layout. For example, with
		// only alternateRows on, row 3 uses oddLayout.
		View view;
		
		// layout for entry
		if (items.get(position).placeholder) {
			view = inflater.inflate(owner.placeholderLayout, null);
		} else if (position == 0 && owner.headerEnabled) {
			view = inflater.inflate(owner.headerLayout, null);
		} else if (position == owner.selectedIndex && owner.selectedEnabled) {
			view = inflater.inflate(owner.selectedLayout, null);
		} else if (owner.alternateRows) {
			view = inflater.inflate(position % 2 == 0 ? owner.evenLayout : owner.oddLayout, null);
		} else view = inflater.inflate(layoutId, null);

		// fill view
		for (int i = 0; i < viewIds.length; i++) {
			// Value i of the entry goes to the view with id viewIds[i], so values, colors and
			// viewIds are indexed together.
			View columnView = view.findViewById(viewIds[i]);

			if (columnView instanceof TextView) {
				((TextView)columnView).setText(items.get(position).values[i] != null ? items.get(position).values[i].toString() : "");
				if (owner.textSizes.containsKey(viewIds[i])) ((TextView)columnView).setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.textSizes.get(viewIds[i]));
				if (items.get(position).colors != null) ((TextView)columnView).setTextColor(items.get(position).colors[i]);
				
				// An empty text hides its view. From the third column on, this also doubles the
				// height of the view two ids earlier; for example, an empty viewIds[3] doubles
				// viewIds[1].
				if (((TextView)columnView).getText().toString().equalsIgnoreCase("")) {
					columnView.setVisibility(View.GONE);
					
					if (i > 1) {
						View previousColumn = view.findViewById(viewIds[i-2]);
						previousColumn.getLayoutParams().height = columnView.getLayoutParams().height * 2;
					}
				}
				
			} else if (columnView instanceof ImageView && (Integer)items.get(position).values[i] != 0) {
				((ImageView)columnView).setImageResource((Integer)items.get(position).values[i]);
			}
			
			// set any custom layout parameters
			if (owner.layoutParamsMap.containsKey(viewIds[i])) columnView.setLayoutParams((ViewGroup.LayoutParams)owner.layoutParamsMap.get(viewIds[i]));
		}

		return view;
	}

}
