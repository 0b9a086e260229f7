/*
 * Record with code 13 whose first five bit fields have the same widths as BlockU's. Four more bit
 * fields and a text field follow, and the sequence is set to MessageCodes.BLOCK_W.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class BlockW extends BaseRecord {

	BitField fieldA = new BitField(54);
	BitField fieldB = new BitField(2);  
	BitField fieldC = new BitField(44);
	BitField fieldD = new BitField(44);
	BitField fieldE = new BitField(60);  
	BitField fieldF = new BitField(40);
	BitField fieldG = new BitField(10);
	BitField fieldI = new BitField(7);
	BitField fieldH = new BitField(4);
	TextField fieldL = new TextField();
	
	public BlockW() {
		super((byte) 13);
		addField(fieldA);
		addField(fieldB);
		addField(fieldC);
		addField(fieldD);
		addField(fieldE);
		addField(fieldF);
		addField(fieldG);
		// fieldI is added before fieldH, so the 7-bit field is registered ahead of the 4-bit one.
		addField(fieldI);
		addField(fieldH);
		addField(fieldL);
		sequence.setValue(MessageCodes.BLOCK_W);
	}
}
