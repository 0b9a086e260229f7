package com.lannedor.util;

import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the entries and row-layout options for one adapter. AutoCompleteAdapterBase reads these
 * package-private fields directly whenever it builds a row.
 */
public class AutoCompleteBase {
	protected AutoCompleteAdapterBase adapter;
	protected ArrayList<ContactEntry> items = new ArrayList<ContactEntry>();
	private int layoutId = -1;
	/**
	 * Keys are view ids from toIds. Values are text sizes applied in sp units.
	 */
	HashMap<Integer, Integer> textSizes = new HashMap<Integer, Integer>(); 
	HashMap<Integer, Object> layoutParamsMap = new HashMap<Integer, Object>(); 
	
	// alternate rows
	int oddLayout, evenLayout;
	boolean alternateRows = false;
	
	// header
	int headerLayout;
	boolean headerEnabled = false;
	
	// selected item
	int selectedLayout;
	boolean selectedEnabled = false;
	/**
	 * -1 matches no row position, so no row uses the selected layout until this is set.
	 */
	int selectedIndex = -1;
	
	// placeholder
	int placeholderLayout;
	
	/**
	 * Constructor. Creates adapter with given values and binds this to input.
	 * 
	 * @param textView
	 *            Input element to use.
	 * @param layoutId
	 *            The layout to use.
	 * @param toIds
	 *            The id of the views where data should be copied to.
	 */
	public AutoCompleteBase(AutoCompleteTextView textView, int layoutId, int srcId, int[] toIds)
	{
		this.layoutId = layoutId;
		// The adapter keeps its own full list, filled through addEntry. The items list passed here
		// only seeds the ArrayAdapter superclass.
		adapter = new AutoCompleteAdapterBase(this, textView.getContext(), items, layoutId, srcId, toIds);
		textView.setAdapter(adapter);
	}

	/** 
	 * Adds an item to the list.
	 * 
	 * @param values
	 *            Values for the table row.
	 * @param tag
	 *            Custom object associated with this item.
	 * @return The index of the added item.
	 */
	public int add(Object[] values, Object tag)
	{
		ContactEntry ce = new ContactEntry(this, values, tag);
		items.add(ce);
		adapter.addEntry(ce);
		adapter.notifyDataSetChanged();
		
		// This is the index in this object's list. The adapter's filtered list uses its own
		// positions.
		return items.size() - 1;
	}

	
	/** 
	 * Adds an item to the list, with colored text.
	 * 
	 * @param values
	 *            Values for the table row.
	 * @param colors
	 * 			  The colors of the text.
	 * @param tag
	 *            Custom object associated with this item.
	 * @return The index of the added item.
	 */
	public int add(Object[] values, Integer[] colors, Object tag)
	{
		ContactEntry ce = new ContactEntry(this, values, colors, tag);
		items.add(ce);
		adapter.addEntry(ce);
		adapter.notifyDataSetChanged();
		
		return items.size() - 1;
	}
	
	/**
	 * Notifies the adapter that the data have changed.
	 */
	public void notifyChanged() {
		adapter.notifyDataSetChanged();
	}
}
