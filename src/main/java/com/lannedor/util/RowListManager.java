/*
 * Keeps the RowItem list behind a ListView and a RowListAdapter made in the constructor; the
 * adapter reads this list and the text sizes here on every row build. Changes to rows or colors
 * notify the adapter, and positions serve as row handles.
 */
package com.lannedor.util;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RowListManager 
{
	private ListView listView = null;
	private List<RowItem> rows = new ArrayList<RowItem>();
	private RowListAdapter adapter;
	private int layoutId = -1;
	private int[] viewIds = null;
	/**
	 * Read by RowListAdapter by view ID and applied in sp.
	 */
	HashMap<Integer, Integer> textSizes = new HashMap<Integer, Integer>(); // <Resource ID of View, Text size>
	private HashMap<Integer, Object> layoutParamsMap = new HashMap<Integer, Object>(); // <Resource ID of View, LayoutParams>
				
	private boolean alternateRows = false;
	
	private boolean headerEnabled = false;

	private boolean selectedEnabled = false;
	private int selectedIndex = -1;
		
	public RowListManager(ListView listView, int layoutId, int[] viewIds)
	{
		this.listView = listView;
		this.layoutId = layoutId;
		this.viewIds = viewIds;
		
		adapter = new RowListAdapter(this, listView.getContext(), rows, layoutId, viewIds);
		listView.setAdapter(adapter);
	}
	
	public int add(Object[] values, Integer[] colors, Object tag)
	{
		RowItem item = new RowItem(this, values, colors, tag);
		rows.add(item);
		adapter.notifyDataSetChanged();
		return rows.size() - 1;
	}
	
	/**
	 * Writes into the row's own colors array, so the row must have been added with one. An
	 * out-of-range row does nothing; a negative index skips the write but still redraws.
	 */
	public void setColor(int row, int index, Integer color)
	{
		if(row >= 0 && row < rows.size())
		{
			if(index >= 0)
				rows.get(row).colors[index] = color;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * One color for many rows with a single redraw at the end; out-of-range rows are skipped. E.g.
	 * rows {0, 7} on a three-row list change only row 0.
	 */
	public void setColors(int[] rows, int index, Integer color)
	{
		for(int row : rows)
		{		
			if(row >= 0 && row < this.rows.size())
				if(index >= 0)
					this.rows.get(row).colors[index] = color;
		}
		adapter.notifyDataSetChanged();
	}

	public void clear()
	{
		rows.clear();
		adapter.notifyDataSetChanged();
	}
	
	public Object getTag(int row)
	{
		if(row >= 0 && row < rows.size())
			return rows.get(row).tag; 
		else
			return null;
	}
	
	/**
	 * Null for an out-of-range row or negative index, and also when that color is unset.
	 */
	public Integer getColor(int row, int index)
	{
		if(row >= 0 && row < rows.size())
			if(index >= 0)
					return rows.get(row).colors[index];
		
		return null;
	}
	
	/**
	 * Returns the live list; edits made through it show only after a later call notifies the
	 * adapter.
	 */
	public List<RowItem> getRows()
	{
		return rows;
	}

	public int getCount()
	{
		return rows.size();
	}

	public void setTextSize(int viewId, int size)
	{
		textSizes.put(viewId, size);
	}
}
