/*
 * Group record with code 53 that appends seven text fields named by ordinal and tags its sequence
 * with MessageCodes.GROUP_BLOCK.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class GroupBlock extends GroupRecord {
	TextField first = new TextField();
	TextField second = new TextField();
	TextField third = new TextField();
	TextField fifth = new TextField();
	TextField fourth = new TextField();
	TextField seventh = new TextField();
	TextField sixth = new TextField();

	public GroupBlock() {
		super((byte) 53);
		// Added in ordinal order, first through seventh, which differs from the declaration order
		// above. Only these calls decide the registration order.
		addField(first);
		addField(second);
		addField(third);
		addField(fourth);
		addField(fifth);
		addField(sixth);
		addField(seventh);
		sequence.setValue(MessageCodes.GROUP_BLOCK);
	}

	public TextField getFirst() {
		return first;
	}
	public TextField getSecond() {
		return second;
	}
	public TextField getThird() {
		return third;
	}
	public TextField getFifth() {
		return fifth;
	}
	public TextField getFourth() {
		return fourth;
	}
	public TextField getSeventh() {
		return seventh;
	}
	public TextField getSixth() {
		return sixth;
	}
}
