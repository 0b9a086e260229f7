/*
 * Date record with code 86 that holds begin and end stamps, two 16-bit packed dates, raw and count
 * fields, a 1-bit flag and a TypedList of PackedRecord. The sector getters split each 16-bit date
 * by shift and mask.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TypedList;
import com.lannedor.protocol.response.item.BitField;
import com.lannedor.protocol.response.item.PackedRecord;

public class StatusBlock extends DateRecord {
	BitField beginStamp = new BitField(60);
	BitField endStamp = new BitField(44);
	BitField sectorCode = new BitField(16);
	BitField sectorCode2 = new BitField(16);
	BitField rawLow = new BitField(4);
	BitField rawHigh = new BitField(10);
	BitField countA = new BitField(10);
	BitField flag = new BitField(1);
	TypedList detail = new TypedList(PackedRecord.class);

	public StatusBlock() {
		super((byte) 86);
		addField(beginStamp);
		addField(endStamp);
		addField(sectorCode);
		addField(sectorCode2);
		addField(rawLow);
		addField(rawHigh);
		addField(countA);
		addField(flag);
		addField(detail);
	}

	public long getBeginStamp() {
		return beginStamp.getValue();
	}

	public long getEndStamp() {
		return endStamp.getValue();
	}
	
	public int getCountA() {
		return (int) countA.getValue();
	}

	// Packed date: 7-bit year offset from 1300, 4-bit month, 5-bit day; zero means no date
	public int getSectorYear() {
		if (sectorCode.getValue() == 0)
			return 0;
		// Example: 52469 is (102<<9)|(7<<5)|21, which gives 1402 here and month 7, day 21 below. A
		// nonzero code with a zero year offset still yields 1300.
		return (int) ((sectorCode.getValue() >> 9) & 0x7F) + 1300;
	}

	public int getSectorMonth() {
		// There is no zero check here; an all-zero code yields month 0, and the day getters
		// likewise return 0.
		return (int) ((sectorCode.getValue() >> 5) & 0x0F);
	}

	public int getSectorDay() {
		return (int) (sectorCode.getValue() & 0x1F);
	}

	public int getSector2Year() {
		if (sectorCode2.getValue() == 0)
			return 0;
		return (int) ((sectorCode2.getValue() >> 9) & 0x7F) + 1300;
	}

	public int getSector2Month() {
		return (int) ((sectorCode2.getValue() >> 5) & 0x0F);
	}

	public int getSector2Day() {
		return (int) (sectorCode2.getValue() & 0x1F);
	}

	public long getRawLow() {
		return rawLow.getValue();
	}

	public long getRawHigh() {
		return rawHigh.getValue();
	}

	public TypedList getDetail() {
		return detail;
	}

	public int getFlag() {
		return (int) flag.getValue();
	}
}
