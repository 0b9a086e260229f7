/*
 * Builds a DateRecord of type 39 that interleaves two BitFields, built with 44 and 60, with three
 * text fields, all in declaration order.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class Packet39 extends DateRecord {
    BitField timestamp = new BitField(44);
    TextField payload = new TextField();
    BitField size = new BitField(60);
    TextField middle = new TextField();
    TextField footer = new TextField();

    public Packet39() {
        super((byte) 39);
        addField(timestamp);
        addField(payload);
        addField(size);
        addField(middle);
        addField(footer);
    }

    /**
     * Returns the timestamp field's value instead of the field object, unlike the text getters.
     */
    public long getTimestamp() {
        return timestamp.getValue();
    }

    public TextField getPayload() {
        return payload;
    }

    /**
     * size and middle have no accessors here.
     */
    public TextField getFooter() {
        return footer;
    }
}
