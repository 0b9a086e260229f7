/*
 * Builds a GroupRecord of type 59 with five BitFields ahead of a text payload, registered in
 * declaration order under the type-59 sequence constant.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class Packet59 extends GroupRecord {
    BitField timestamp = new BitField(54);
    BitField count = new BitField(2);
    BitField spareA = new BitField(10);
    BitField spareB = new BitField(7);
    BitField spareC = new BitField(4);
    TextField payload = new TextField();

    public Packet59() {
        super((byte) 59);
        addField(timestamp);
        addField(count);
        // The three spare fields, built with 10, 7 and 4, have no accessors here.
        addField(spareA);
        addField(spareB);
        addField(spareC);
        addField(payload);
        setSequence(OnHuluResponseCodeHandler.PACKET_59_CODE);
    }

    /**
     * Hands the value straight to the timestamp BitField; count has a matching setter that takes
     * an int.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp.setValue(timestamp);
    }

    public void setCount(int count) {
        this.count.setValue(count);
    }

    public TextField getPayload() {
        return payload;
    }
}
