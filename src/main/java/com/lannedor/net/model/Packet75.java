/*
 * Builds a GroupRecord of type 75 with two text fields under the type-75 sequence constant. Only
 * first has a getter.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet75 extends GroupRecord {
    TextField first = new TextField();
    TextField second = new TextField();

    public Packet75() {
        super((byte) 75);
        addField(first);
        addField(second);
        setSequence(OnHuluResponseCodeHandler.PACKET_75_CODE);
    }

    public TextField getFirst() {
        return first;
    }
}
