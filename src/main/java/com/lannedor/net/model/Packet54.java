/*
 * Builds a DateRecord of type 54 holding a text payload followed by a BitField built with 2,
 * tagged with the type-54 sequence constant. Only the payload has a getter.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class Packet54 extends DateRecord {

    TextField payload = new TextField();
    BitField kind = new BitField(2);

    public Packet54() {
        super((byte) 54);
        addField(payload);
        addField(kind);
        setSequence(OnHuluResponseCodeHandler.PACKET_54_CODE);
    }

    public TextField getPayload() {
        return payload;
    }
}
