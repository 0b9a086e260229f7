/*
 * Base record with code 3 that carries two text header fields, with no accessors and no sequence
 * tag.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Subheader extends BaseRecord {
	TextField headerA = new TextField();
	TextField headerB = new TextField();

	public Subheader() {
		super((byte) 3);
		addField(headerA);
		addField(headerB);
	}
}
