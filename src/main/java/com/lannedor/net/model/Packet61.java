/*
 * Builds a GroupRecord of type 61 with four text fields registered first to fourth under the
 * type-61 sequence constant. Each field has a getter returning the field object, not its text.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet61 extends GroupRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fourth = new TextField();

    public Packet61() {
        super((byte) 61);
        addField(first);
        addField(second);
        addField(third);
        addField(fourth);
        setSequence(OnHuluResponseCodeHandler.PACKET_61_CODE);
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

    public TextField getFourth() {
        return fourth;
    }
}
