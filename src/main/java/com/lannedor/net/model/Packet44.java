/*
 * Builds a GroupRecord of type 44 with three text fields registered first to third under the
 * type-44 sequence constant. Each field has a getter returning the field object.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet44 extends GroupRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();

    public Packet44() {
        super((byte) 44);
        addField(first);
        addField(second);
        addField(third);
        setSequence(OnHuluResponseCodeHandler.PACKET_44_CODE);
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
}
