/*
 * Date record with code 56 that appends a 54-bit offset, a 2-bit count and a text payload, which
 * is returned live by getPayload. Its sequence is set to MessageCodes.COUNTER_BLOCK.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class ConfigBlock extends DateRecord {
	BitField offset = new BitField(54);
	BitField count = new BitField(2);
	TextField payload = new TextField();

	public ConfigBlock() {
		super((byte) 56);
		addField(offset);
		addField(count);
		addField(payload);
		sequence.setValue(MessageCodes.COUNTER_BLOCK);
	}
	
	public TextField getPayload() {
		return payload;
	}
}
