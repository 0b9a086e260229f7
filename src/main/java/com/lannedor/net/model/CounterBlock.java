/*
 * Group record with code 55 that appends a 54-bit counter and a 2-bit index, set through
 * setCounter and setIndex. Its sequence is tagged MessageCodes.COUNTER_BLOCK.
 */
package com.lannedor.net.model;

import com.lannedor.protocol.response.item.BitField;

public class CounterBlock extends GroupRecord {
	BitField counter = new BitField(54);
	BitField index = new BitField(2);

	public CounterBlock() {
		super((byte) 55);
		addField(counter);
		addField(index);
		sequence.setValue(MessageCodes.COUNTER_BLOCK);
	}

	public void setCounter(long value) {
		counter.setValue(value);
	}

	public void setIndex(int value) {
		index.setValue(value);
	}
}
