/*
 * Abstract base for date-stamped records that registers a 27-bit packed date, two 14-bit lengths
 * and a text field after the sequence and time-code header. Its getters decode the date by
 * shifting and masking.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public abstract class DateRecord extends BitfieldRecord {
	// Packed date: 7-bit year offset from 1300, 4-bit month, 5-bit day, 5-bit hour, 6-bit minute
	BitField dateBits = new BitField(27);
	BitField lengthA = new BitField(14);
	BitField lengthB = new BitField(14);
	TextField extra = new TextField();

	public DateRecord(byte code) {
		super(code);
		addField(dateBits);
		addField(lengthA);
		addField(lengthB);
		addField(extra);
	}

	public int getYear() {
		// Bits 20–26 hold the offset, so only years 1300 through 1427 can be represented.
		return (int) ((dateBits.getValue() >> 20) & 0x7F) + 1300;
	}

	public int getMonth() {
		return (int) ((dateBits.getValue() >> 16) & 0x0F);
	}

	public int getDay() {
		return (int) ((dateBits.getValue() >> 11) & 0x1F);
	}

	public int getHour() {
		return (int) ((dateBits.getValue() >> 6) & 0x1F);
	}

	public int getMinute() {
		return (int) (dateBits.getValue() & 0x3F);
	}

	/**
	 * Example: 1425-03-14 09:30 is stored as (125<<20)|(3<<16)|(14<<11)|(9<<6)|30 and formats as
	 * 142503140930. There is no range check, so a month up to 15 prints as stored.
	 */
	public String formatDate() {
		return String.format("%04d%02d%02d%02d%02d", getYear(), getMonth(), getDay(), getHour(), getMinute());
	}

	public int getLengthA() {
		return (int) lengthA.getValue();
	}
	
	public int getLengthB() {
		return (int) lengthB.getValue();
	}
	
	public TextField getExtra() {
		return extra;
	}
}
