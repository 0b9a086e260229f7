/*
 * Date record with code 10 that adds a 2-bit mode, a note, a 60-bit duration, a tag and one more
 * text field. It never sets the sequence.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class DataBlockB extends DateRecord {
	BitField mode = new BitField(2);
	TextField note = new TextField();
	BitField duration = new BitField(60);
	TextField tag = new TextField();
	TextField extra2 = new TextField();

	public DataBlockB() {
		super((byte) 10);
		addField(mode);
		addField(note);
		addField(duration);
		addField(tag);
		addField(extra2);
	}

	public int getMode() {
		return (int) mode.getValue();
	}

	public long getDuration() {
		return duration.getValue();
	}

	/**
	 * Returns extra2, the last field registered here, not the extra text field inherited from
	 * DateRecord.
	 */
	public TextField getDestination() {
		return extra2;
	}

	public TextField getNote() {
		return note;
	}
	
	public TextField getTag() {
		return tag;
	}
}
