/*
 * Builds a GroupRecord of type 31 with three text fields registered first to third, tagged with
 * the type-31 sequence constant, and exposed through getters that return the field objects.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet31 extends GroupRecord {
    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();

    public Packet31() {
        super((byte) 31);
        addField(first);
        addField(second);
        addField(third);
        setSequence(OnHuluResponseCodeHandler.PACKET_31_CODE);
    }

    public TextField getThird() {
        return third;
    }

    public TextField getSecond() {
        return second;
    }

    public TextField getFirst() {
        return first;
    }
}
