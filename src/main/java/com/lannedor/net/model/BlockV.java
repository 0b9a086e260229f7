/*
 * Date record with code 12 that appends bit fields of 54, 2, 44, 44 and 60 bits, then two text
 * fields. Unlike BlockU, it never writes anything into the sequence field.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class BlockV extends DateRecord {

	BitField fieldA = new BitField(54);
	BitField fieldB = new BitField(2);  
	BitField fieldC = new BitField(44); 
	BitField fieldD = new BitField(44);  
	BitField fieldE = new BitField(60);
	TextField fieldF = new TextField();
	TextField fieldG = new TextField();
	
	public BlockV() {
		super((byte) 12);
		addField(fieldA);
		addField(fieldB);
		addField(fieldC);
		addField(fieldD);
		addField(fieldE);
		addField(fieldF);
		addField(fieldG);
	}
}
