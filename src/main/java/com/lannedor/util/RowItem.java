/*
 * One row for RowListManager: five values drawn by RowListAdapter by index, colors by the same
 * index with index 5 for the row background, and a tag that is never drawn.
 */
package com.lannedor.util;

public class RowItem 
{
	public Object[] values = null;
	public Object tag = null;
	public Integer[] colors = null; // colors of texts or background colors
	public boolean placeholder = false;
	
	final RowListManager owner;
	
	public RowItem(RowListManager owner, Object[] values, Integer[] colors, Object tag)
	{
		this.owner = owner;
		this.values = values;
		this.tag = tag;
		this.colors = colors;
	}		
}
