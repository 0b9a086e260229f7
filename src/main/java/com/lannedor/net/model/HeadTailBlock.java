/*
 * Group record with code 36 that appends head, body and tail text fields, returned as live
 * objects. Its sequence is set to MessageCodes.HEAD_TAIL_BLOCK.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class HeadTailBlock extends GroupRecord {
	TextField head = new TextField();
	TextField body = new TextField();
	TextField tail = new TextField();

	public HeadTailBlock() {
		super((byte) 36);
		addField(head);
		addField(body);
		addField(tail);
		setSequence(MessageCodes.HEAD_TAIL_BLOCK);
	}

	public TextField getHead() {
		return head;
	}
	public TextField getBody() {
		return body;
	}
	public TextField getTail() {
		return tail;
	}
}
