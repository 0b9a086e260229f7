/*
 * Date record with code 52 that holds one text field followed by a TypedList declared with
 * TextField elements. Both are returned as live objects.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.c.a.message.TypedList;

public class DetailListBlock extends DateRecord {
	TextField detailEntry = new TextField();
	TypedList detailEntries = new TypedList(TextField.class);

	public DetailListBlock() {
		super((byte) 52);
		addField(detailEntry);
		addField(detailEntries);
	}

	public TextField getDetailEntry() {
		return detailEntry;
	}
	
	public TypedList getDetailEntries() {
		return detailEntries;
	}
}
