/*
 * Holds one row of the autocomplete list: display values matched to view ids by position, optional
 * text colors, and a tag returned as the selected item.
 */
package com.lannedor.util;

public class ContactEntry {
	public Object values[] = null;
	public Object tag = null;
	public Integer colors[] = null;
	public boolean placeholder = false;
	final AutoCompleteBase owner;
	
	public ContactEntry(AutoCompleteBase owner, Object values[], Object tag) {
		this.owner = owner;
		this.values = values;
		this.tag = tag;
	}
	
	public ContactEntry(AutoCompleteBase owner, Object values[], Integer colors[], Object tag) {
		this.owner = owner;
		this.values = values;
		this.tag = tag;
		this.colors = colors;
	}
}
