package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

/**
 * Date record followed by two 44-bit stamps, a payload, a 60-bit stamp and three text fields. Only
 * startA, payload and trailer have accessors here.
 */
public class TimeBlock extends DateRecord {
	BitField startA = new BitField(44);
	BitField startB = new BitField(44);
	TextField payload = new TextField();
	BitField stamp = new BitField(60);
	TextField extraE = new TextField();
	TextField extraF = new TextField();
	TextField trailer = new TextField();

	public TimeBlock() {
		super((byte) 37);
		addField(startA);
		addField(startB);
		addField(payload);
		addField(stamp);
		addField(extraE);
		addField(extraF);
		addField(trailer);
	}

	public long getStartA() {
		return startA.getValue();
	}

	public TextField getPayload() {
		return payload;
	}

	public TextField getTrailer() {
		return trailer;
	}
}
