/*
 * Keeps an in-memory list of ListItem rows that backs a ListView through a ListManagerAdapter made
 * in the constructor; the adapter reads this list and the manager's layout and text-size settings
 * on every row build. Calls that change rows notify the adapter so the view redraws. Rows are
 * addressed by position, columns by the view ID they fill.
 */
package com.lannedor.util;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListManager 
{
	private ListView listView = null;
	private List<ListItem> items = new ArrayList<ListItem>();
	private ListManagerAdapter adapter;
	private int itemLayout = -1;
	private int[] viewIds = null;
	HashMap<Integer, Integer> textSizes = new HashMap<Integer, Integer>(); // <Resource ID of View, Text size>
	HashMap<Integer, Object> layoutParamsMap = new HashMap<Integer, Object>(); // <Resource ID of View, LayoutParams>
				
	/**
	 * These alternative layouts and their switches are read by ListManagerAdapter; this class
	 * never sets them.
	 */
	int oddLayout;
	int evenLayout;
	boolean alternateRows = false;
	
	int headerLayout;
	boolean headerEnabled = false;

	int placeholderLayout;
	
	int selectedLayout;
	boolean selectedEnabled = false;
	int selectedIndex = -1;
			
	public ListManager(ListView listView, int itemLayoutId, int[] viewIds)
	{
		this.listView = listView;
		this.itemLayout = itemLayoutId;
		this.viewIds = viewIds;
		
		adapter = new ListManagerAdapter(this, listView.getContext(), items, itemLayoutId, viewIds);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Returns the new row's position, which stays its index only until an earlier row is removed
	 * or the list is cleared.
	 */
	public int add(Object[] values, Object tag)
	{
		ListItem item = new ListItem(this, values, tag);
		items.add(item);
		adapter.notifyDataSetChanged();
		return items.size() - 1;
	}
	
	public int add(Object[] values, Integer[] colors, Object tag)
	{
		ListItem item = new ListItem(this, values, colors, tag);
		items.add(item);
		adapter.notifyDataSetChanged();
		return items.size() - 1;
	}

	/**
	 * The column is a view ID mapped to its index in viewIds; an ID not in viewIds changes nothing
	 * but still redraws, and an out-of-range row is ignored.
	 */
	public void setValue(int row, int column, Object value)
	{
		if(row >= 0 && row < items.size())
		{
			int index = -1;
			for(int i = 0; i < viewIds.length; i++)
			{
				if(viewIds[i] == column)
				{
					index = i;
					break;
				}
			}
			if(index >= 0)
				items.get(row).values[index] = value;
			adapter.notifyDataSetChanged();
		}
	}
	
	public void clear()
	{
		items.clear();
		adapter.notifyDataSetChanged();
	}
	
	public void remove(int row)
	{
		if(row >= 0 && row < items.size())
		{
			items.remove(row);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Tags are never drawn, so no redraw is signalled.
	 */
	public void setTag(int row, Object tag)
	{
		if(row >= 0 && row < items.size())
			items.get(row).tag = tag;
	}
	
	/**
	 * Null for an out-of-range row, and also for a row whose tag is null.
	 */
	public Object getTag(int row)
	{
		if(row >= 0 && row < items.size())
			return items.get(row).tag; 
		else
			return null;
	}
	
	/**
	 * The adapter applies the size in sp on the next row build; no redraw is signalled here.
	 */
	public void setTextSize(int viewId, int size)
	{
		textSizes.put(viewId, size);
	}
	
}
