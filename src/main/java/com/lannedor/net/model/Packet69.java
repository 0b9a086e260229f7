/*
 * Builds a GroupRecord of type 69 with two text fields registered in order under the type-69
 * sequence constant. It has no accessors.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet69 extends GroupRecord {

    TextField first = new TextField();
    TextField second = new TextField();

    public Packet69() {
        super((byte) 69);
        addField(first);
        addField(second);
        setSequence(OnHuluResponseCodeHandler.PACKET_69_CODE);
    }
}
