/*
 * Group record with code 33 adding left and right text fields, with sequence
 * MessageCodes.SHORT_BLOCK.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class ShortBlock extends GroupRecord {
	TextField left = new TextField();
	TextField right = new TextField();

	public ShortBlock() {
		super((byte) 33);
		addField(left);
		addField(right);
		setSequence(MessageCodes.SHORT_BLOCK);
	}
}
