/*
 * One Spinner entry: values line up by index with SpinnerManager's viewIds, and the tag is
 * returned by the manager but never drawn.
 */
package com.lannedor.util;

class SpinnerItem 
{
	public Object[] values = null;
	public Object tag = null;
	public Integer[] colors = null; // colors of texts or background colors
	
	final SpinnerManager owner;
	
	public SpinnerItem(SpinnerManager owner, Object[] values, Object tag)
	{
		this.owner = owner;
		this.values = values;
		this.tag = tag;
	}
}
