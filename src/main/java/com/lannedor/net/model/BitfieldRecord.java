/*
 * Abstract base that registers a 6-bit sequence field and a 24-bit time-code field with
 * BaseCommand. It does this in the super constructor, which finishes before any subclass field
 * initialiser or addField call runs, so these two always come first.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.commands.BaseCommand;
import com.lannedor.protocol.response.item.BitField;

public abstract class BitfieldRecord extends BaseCommand {
	BitField sequence = new BitField(6);
	BitField timeCode = new BitField(24);

	public BitfieldRecord(byte code) {
		super(code);
		addField(sequence);
		addField(timeCode);
	}

	public void setSequence(int value) {
		sequence.setValue(value);
	}

	public long getTimeCode() {
		return timeCode.getValue();
	}

	public void setTimeCode(long value) {
		timeCode.setValue(value);
	}
}
