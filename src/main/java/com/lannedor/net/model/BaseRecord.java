/*
 * Concrete BitfieldRecord that adds no fields of its own, for subclasses to extend.
 */
package com.lannedor.net.model;

public class BaseRecord extends BitfieldRecord {
	public BaseRecord(byte code) {
		super(code);
	}
}
