/*
 * Record with code 11 that follows the base header with bit fields of 54, 2, 44, 44 and 60 bits,
 * then one text field. It writes MessageCodes.BLOCK_U into the inherited sequence field after
 * registering them.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class BlockU extends BaseRecord {

	BitField fieldA = new BitField(54);
	BitField fieldB = new BitField(2);  
	BitField fieldC = new BitField(44);
	BitField fieldD = new BitField(44);
	BitField fieldE = new BitField(60);  
	TextField fieldF = new TextField();
	
	public BlockU() {
		super((byte) 11);
		addField(fieldA);
		addField(fieldB);
		addField(fieldC);
		addField(fieldD);
		addField(fieldE);
		addField(fieldF);
		sequence.setValue(MessageCodes.BLOCK_U);
	}
}
