/*
 * Base record that registers three text blocks straight after the sequence and time-code header.
 * Because the super constructor runs first, any subclass's own fields come after these three.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class GroupRecord extends BaseRecord {
	TextField primaryBlock = new TextField();
	TextField secondaryBlock = new TextField();
	TextField tertiaryBlock = new TextField();

	public GroupRecord(byte code) {
		super(code);
		addField(primaryBlock);
		addField(secondaryBlock);
		addField(tertiaryBlock);
	}

	public TextField getPrimaryBlock() {
		return primaryBlock;
	}

	public TextField getSecondaryBlock() {
		return secondaryBlock;
	}

	public TextField getTertiaryBlock() {
		return tertiaryBlock;
	}
}
