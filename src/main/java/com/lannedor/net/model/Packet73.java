/*
 * Builds a GroupRecord of type 73 holding one text payload under the type-73 sequence constant.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet73 extends GroupRecord {
    TextField payload = new TextField();

    public Packet73() {
        super((byte) 73);
        addField(payload);
        setSequence(OnHuluResponseCodeHandler.PACKET_73_CODE);
    }
}
