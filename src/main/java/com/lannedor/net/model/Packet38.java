/*
 * Builds a GroupRecord of type 38 with three text fields registered first to third under the
 * type-38 sequence constant. Each field has a getter returning the field object.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet38 extends GroupRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();

    public Packet38() {
        super((byte) 38);
        addField(first);
        addField(second);
        addField(third);
        setSequence(OnHuluResponseCodeHandler.PACKET_38_CODE);
    }

    public TextField getFirst() {
        return first;
    }

    public TextField getThird() {
        return third;
    }

    public TextField getSecond() {
        return second;
    }
}
