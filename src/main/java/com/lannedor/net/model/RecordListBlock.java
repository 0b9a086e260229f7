/*
 * Date record with code 50: a single text record followed by a TypedList of TextField, the same
 * layout as EntryListBlock and DetailListBlock.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.c.a.message.TypedList;

public class RecordListBlock extends DateRecord {
	TextField record = new TextField();
	TypedList records = new TypedList(TextField.class);

	public RecordListBlock() {
		super((byte) 50);
		addField(record);
		addField(records);
	}

	public TextField getRecord() {
		return record;
	}
	
	public TypedList getRecords() {
		return records;
	}
}
