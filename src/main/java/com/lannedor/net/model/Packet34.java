/*
 * Builds a GroupRecord of type 34 with three text fields registered first to third. Getters return
 * each field object.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet34 extends GroupRecord {
    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();

    public Packet34() {
        super((byte) 34);
        addField(first);
        addField(second);
        addField(third);
        // The code is applied after the three text fields are registered.
        setSequence(OnHuluResponseCodeHandler.PACKET_34_CODE);
    }

    /**
     * The getters hand out the same objects that were passed to addField, not copies or their
     * text.
     */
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
