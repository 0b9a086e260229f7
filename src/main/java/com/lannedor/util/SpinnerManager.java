/*
 * Keeps the SpinnerItem list behind a Spinner and a SpinnerAdapter made in the constructor;
 * changes notify the adapter. Items are addressed by position, columns by view ID, mapped to an
 * index in viewIds by the same linear search in setValue, indexOf and getValues.
 */
package com.lannedor.util;

import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpinnerManager 
{
	Spinner spinner = null;
	
	List<SpinnerItem> items = new ArrayList<SpinnerItem>();
	SpinnerAdapter adapter;
	int layoutId = -1;
	int[] viewIds = null;
	HashMap<Integer, Integer> textSizes = new HashMap<Integer, Integer>(); // <Resource ID of View, Text size>
	HashMap<Integer, Object> layoutParamsMap = new HashMap<Integer, Object>(); // <Resource ID of View, LayoutParams>
				
	public SpinnerManager(Spinner spinner, int layoutId, int[] viewIds)
	{
		this.spinner = spinner;
		this.layoutId = layoutId;
		this.viewIds = viewIds;
		
		adapter = new SpinnerAdapter(this, spinner.getContext(), items, layoutId, viewIds);
		spinner.setAdapter(adapter);
	}
	
	public int add(Object[] values, Object tag)
	{
		SpinnerItem item = new SpinnerItem(this, values, tag);
		items.add(item);
		adapter.notifyDataSetChanged();
		return items.size() - 1;
	}
	
	public void clear()
	{
		items.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Unlike getTag, the position is not range-checked; an invalid one throws from the list.
	 */
	public void remove(int position)
	{
		items.remove(position);
		adapter.notifyDataSetChanged();
	}
	
	public Object getTag(int position)
	{
		if(position < 0 || position >= items.size())
			return null;
		
		return items.get(position).tag;
	}
	
	public int getCount()
	{
		return items.size();
	}
	
	public void setTextSize(int viewId, int size)
	{
		textSizes.put(viewId, size);
	}
	
	/**
	 * The row is not range-checked; an unknown view ID skips the write but still redraws.
	 */
	public void setValue(int row, int resourceId, String value)
	{
		int index = -1;
		for(int i = 0; i < viewIds.length; i++)
		{
			if(viewIds[i] == resourceId)
			{
				index = i;
				break;
			}
		}
		if(index >= 0)
			items.get(row).values[index] = value;
		adapter.notifyDataSetChanged();
	}
	
	public Object getSelectedTag()
	{
		// A Spinner with no selection reports -1, which gives null here.
		int index = spinner.getSelectedItemPosition();
		if(index < 0)
			return null;
		return items.get(index).tag;
	}
	
	public int indexOf(int resourceId, Object value)
	{
		int index = -1;
		for(int i = 0; i < viewIds.length; i++)
		{
			if(viewIds[i] == resourceId)
			{
				index = i;
				break;
			}
		}
		if(index == -1)
			return -1;
		
		// Returns the first match by equals; stored values up to the match must be non-null.
		for(int i = 0; i < items.size(); i++)
			if(items.get(i).values[index].equals(value))
				return i;
			
		return -1;
	}
	
	public String[] getValues(int resourceId)
	{
		// An empty list gives null rather than an empty array, as getTags does below.
		if(items.size() <= 0)
			return null;
		
		int index = -1;
		for(int i = 0; i < viewIds.length; i++)
		{
			if(viewIds[i] == resourceId)
			{
				index = i;
				break;
			}
		}
		
		if(index == -1)
			return null;
		
		String[] values = new String[items.size()];
		
		// Each value is turned into a string with toString, so none may be null.
		for(int i = 0; i < items.size(); i++)
			values[i] = items.get(i).values[index].toString();
		
		return values;
	}

	public Object[] getTags()
	{
		if(items.size() <= 0)
			return null;
				
		Object[] tags = new Object[items.size()];
		
		for(int i = 0; i < items.size(); i++)
			tags[i] = items.get(i).tag;
		
		return tags;
	}
}
