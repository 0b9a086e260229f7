/*
 * Date record with code 14 that adds a header, stamps of 44, 44 and 60 bits, and body, footer and
 * trailer text fields. It never sets the sequence.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class StampBlock extends DateRecord {
	TextField header = new TextField();
	BitField stampA = new BitField(44);
	BitField stampB = new BitField(44);  
	BitField stampC = new BitField(60);
	TextField body = new TextField();
	TextField footer = new TextField();
	TextField trailer = new TextField();

	public StampBlock() {
		super((byte) 14);
		addField(header);
		addField(stampA);
		addField(stampB);
		addField(stampC);
		addField(body);
		addField(footer);
		addField(trailer);
	}
	
	/**
	 * The stamps are returned as long because their 44- and 60-bit widths exceed an int.
	 */
	public long getStampA() {
		return stampA.getValue();
	}
	
	public long getStampB() {
		return stampB.getValue();
	}
	
	public long getStampC() {
		return stampC.getValue();
	}

	public TextField getHeader() {
		return header;
	}
	
	public TextField getTrailer() {
		return trailer;
	}
}
