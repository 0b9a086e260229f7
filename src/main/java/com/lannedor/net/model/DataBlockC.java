/*
 * Group record with code 85 that appends nine text fields named by ordinal and tags its sequence
 * with MessageCodes.DATA_BLOCK_C. Getters return the live TextField objects, so values are read
 * and written on the record itself rather than copied.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class DataBlockC extends GroupRecord {
	TextField primary = new TextField();
	TextField secondary = new TextField();
	TextField tertiary = new TextField();
	TextField quaternary = new TextField();
	TextField quinary = new TextField();
	TextField senary = new TextField();
	TextField septenary = new TextField();
	TextField octonary = new TextField();
	TextField nonary = new TextField();

	public DataBlockC() {
		super((byte) 85);
		addField(primary);
		addField(secondary);
		addField(tertiary);
		addField(quaternary);
		addField(quinary);
		addField(senary);
		addField(septenary);
		addField(octonary);
		addField(nonary);
		setSequence(MessageCodes.DATA_BLOCK_C);
	}

	public TextField getPrimary() {
		return primary;
	}
	public TextField getSecondary() {
		return secondary;
	}
	public TextField getTertiary() {
		return tertiary;
	}
	public TextField getQuaternary() {
		return quaternary;
	}
	public TextField getQuinary() {
		return quinary;
	}
	public TextField getSenary() {
		return senary;
	}
	public TextField getSeptenary() {
		return septenary;
	}
	/**
	 * getNonary is declared before getOctonary, but getter order has no effect. Registration order
	 * comes from the constructor, where octonary is added before nonary.
	 */
	public TextField getNonary() {
		return nonary;
	}
	public TextField getOctonary() {
		return octonary;
	}
}
