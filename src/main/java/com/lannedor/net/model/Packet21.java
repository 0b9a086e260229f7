/*
 * Builds a BaseRecord of type 21 with three text fields registered in order, then tagged with the
 * type-21 sequence constant.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet21 extends BaseRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();

    public Packet21() {
        super((byte) 21);
        addField(first);
        addField(second);
        addField(third);
        setSequence(OnHuluResponseCodeHandler.PACKET_21_CODE);
    }

}
