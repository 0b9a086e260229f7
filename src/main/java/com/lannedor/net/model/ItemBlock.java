/*
 * Group record with code 49 adding one item text field, with sequence MessageCodes.ITEM_BLOCK.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class ItemBlock extends GroupRecord {
	TextField item = new TextField();

	public ItemBlock() {
		super((byte) 49);
		addField(item);
		setSequence(MessageCodes.ITEM_BLOCK);
	}

	public TextField getItem() {
		return item;
	}
}
