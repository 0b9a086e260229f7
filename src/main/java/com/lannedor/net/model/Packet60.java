/*
 * Builds a DateRecord of type 60 from a timestamp BitField, a count BitField and a text payload.
 * It has read accessors where Packet59 has setters.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class Packet60 extends DateRecord {
    BitField timestamp = new BitField(54);
    BitField count = new BitField(2);
    TextField payload = new TextField();

    public Packet60() {
        super((byte) 60);
        addField(timestamp);
        addField(count);
        addField(payload);
        // Shares the sequence constant named for type 59.
        setSequence(OnHuluResponseCodeHandler.PACKET_59_CODE);
    }

    public long getTimestamp() {
        return timestamp.getValue();
    }

    /**
     * Casts the count field's value to int for callers.
     */
    public int getCount() {
        return (int) count.getValue();
    }

    public TextField getPayload() {
        return payload;
    }
}
