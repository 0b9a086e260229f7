/*
 * Builds a DateRecord of type 8 holding a count BitField, a timestamp BitField and a text payload,
 * in that order.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class Packet8 extends DateRecord {


    BitField count = new BitField(2);
    BitField timestamp = new BitField(54);
    TextField payload = new TextField();

    public Packet8() {
        super((byte) 8);
        // count is registered before timestamp, the reverse of the order in Packet60.
        addField(count);
        addField(timestamp);
        addField(payload);
    }

    /**
     * Returns the count field's value cast to int, not the field object.
     */
    public int getCount() {
        return (int) count.getValue();
    }

    public long getTimestamp() {
        return timestamp.getValue();
    }

    public TextField getPayload() {
        return payload;
    }
}
