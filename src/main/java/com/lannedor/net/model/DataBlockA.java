/*
 * Group record with code 28 that registers ten text fields after the three inherited group blocks,
 * in constructor order. Each getter returns the registered TextField object itself, so callers
 * read or fill values in place; this class has no setters.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class DataBlockA extends GroupRecord {
	TextField timestamp = new TextField();
	TextField value = new TextField();
	TextField flags = new TextField();
	TextField counter = new TextField();
	TextField offset = new TextField();
	TextField level = new TextField();
	TextField quality = new TextField();
	TextField source = new TextField();
	TextField status = new TextField();
	TextField reserved = new TextField();

	public DataBlockA() {
		super((byte) 28);
		addField(timestamp);
		addField(value);
		addField(flags);
		addField(counter);
		addField(offset);
		addField(level);
		addField(quality);
		addField(source);
		addField(status);
		addField(reserved);
		// Goes through setSequence, while several sibling records assign the sequence field
		// directly. Either way, the same 6-bit field ends up holding the code.
		setSequence(MessageCodes.DATA_BLOCK_A);
	}

	public TextField getTimestamp() {
		return timestamp;
	}
	public TextField getFlags() {
		return flags;
	}
	public TextField getValue() {
		return value;
	}
	public TextField getCounter() {
		return counter;
	}
	public TextField getOffset() {
		return offset;
	}
	public TextField getLevel() {
		return level;
	}
	public TextField getSource() {
		return source;
	}
	public TextField getQuality() {
		return quality;
	}
	public TextField getStatus() {
		return status;
	}
	public TextField getReserved() {
		return reserved;
	}
}
