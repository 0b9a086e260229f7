/*
 * Group record with code 29 that appends a label, a 2-bit short code, stamps of 44, 44 and 60
 * bits, and four panel text fields, tagged MessageCodes.PANEL_BLOCK. The bit fields have only
 * setters here, while the text fields are returned live for in-place use.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class PanelBlock extends GroupRecord {
	TextField label = new TextField();
	BitField shortCode = new BitField(2);
	BitField stampA = new BitField(44);
	BitField stampB = new BitField(44);  
	BitField stampC = new BitField(60);
	
	TextField panelA = new TextField();
	TextField panelB = new TextField();
	TextField panelC = new TextField();
	TextField panelD = new TextField();	

	public PanelBlock() {
		super((byte) 29);
		addField(label);
		addField(shortCode);
		addField(stampA);
		addField(stampB);
		addField(stampC);
		addField(panelA);
		addField(panelB);
		addField(panelC);
		addField(panelD);
		sequence.setValue(MessageCodes.PANEL_BLOCK);
	}

	public TextField getLabel() {
		return label;
	}
	
	public void setStampA(long value) {
		stampA.setValue(value);
	}

	public void setStampB(long value) {
		stampB.setValue(value);
	}

	public void setStampC(long value) {
		stampC.setValue(value);
	}

	/**
	 * The short code is 2 bits wide, so only the values 0 to 3 can be represented.
	 */
	public void setShortCode(int value) {
		shortCode.setValue(value);
	}

	public TextField getPanelD() {
		return panelD;
	}

	public TextField getPanelA() {
		return panelA;
	}
	public TextField getPanelC() {
		return panelC;
	}
	public TextField getPanelB() {
		return panelB;
	}
}
