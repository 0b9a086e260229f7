/*
 * Group record with code 51 adding one summary text field, with sequence
 * MessageCodes.SUMMARY_BLOCK.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class SummaryBlock extends GroupRecord {
	TextField summary = new TextField();

	public SummaryBlock() {
		super((byte) 51);
		addField(summary);
		setSequence(MessageCodes.SUMMARY_BLOCK);
	}

	public TextField getSummary() {
		return summary;
	}
}
