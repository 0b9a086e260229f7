/*
 * Date record with code 4, laid out like DetailListBlock: a single text entry followed by a
 * TypedList of TextField.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.c.a.message.TypedList;

public class EntryListBlock extends DateRecord {
	TextField entry = new TextField();
	TypedList entries = new TypedList(TextField.class);

	public EntryListBlock() {
		super((byte) 4);
		addField(entry);
		addField(entries);
	}

	public TextField getEntry() {
		return entry;
	}
	
	public TypedList getEntries() {
		return entries;
	}
}
