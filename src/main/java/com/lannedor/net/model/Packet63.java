/*
 * Builds a GroupRecord of type 63 holding a single text payload, tagged with the type-63 sequence
 * constant.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet63 extends GroupRecord {
    TextField payload = new TextField();

    public Packet63() {
        super((byte) 63);
        addField(payload);
        setSequence(OnHuluResponseCodeHandler.PACKET_63_CODE);
    }

    public TextField getPayload() {
        return payload;
    }
}
