/*
 * One ListView row for ListManager: values and colors line up by index with the manager's viewIds,
 * and placeholder makes ListManagerAdapter use the placeholder layout.
 */
package com.lannedor.util;

class ListItem 
{
	public Object[] values = null;
	public Object tag = null;
	public Integer[] colors = null; // colors of texts or background colors
	public boolean placeholder = false;
	
	final ListManager owner;
	
	public ListItem(ListManager owner, Object[] values, Object tag)
	{
		this.owner = owner;
		this.values = values;
		this.tag = tag;
	}
	
	public ListItem(ListManager owner, Object[] values, Integer[] colors, Object tag)
	{
		this.owner = owner;
		this.values = values;
		this.tag = tag;
		this.colors = colors;
	}		
}
