package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet19 extends BaseRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();

    public Packet19() {
        super((byte) 19);
        addField(first);
        addField(second);
        addField(third);
        // The code is applied after the three text fields are registered.
        setSequence(OnHuluResponseCodeHandler.PACKET_19_CODE);
    }
}
