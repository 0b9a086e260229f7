/*
 * Builds a GroupRecord of type 71 with four text fields registered first to fourth under the
 * type-71 sequence constant. It exposes no accessors.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet71 extends GroupRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fourth = new TextField();

    public Packet71() {
        super((byte) 71);
        addField(first);
        addField(second);
        addField(third);
        addField(fourth);
        setSequence(OnHuluResponseCodeHandler.PACKET_71_CODE);
    }
}
