/*
 * Builds a DateRecord of type 18 that pairs one text field with two size/count BitField pairs,
 * built with 60 and 1, registered in declaration order.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class Packet18 extends DateRecord {

    TextField first = new TextField();
    BitField size = new BitField(60);
    BitField count = new BitField(1);

    BitField size2 = new BitField(60);
    BitField count2 = new BitField(1);


    public Packet18() {
        super((byte) 18);
        addField(first);
        addField(size);
        addField(count);
        addField(size2);
        addField(count2);
        // Uses the same sequence constant as Packet17 rather than one named for type 18.
        setSequence(OnHuluResponseCodeHandler.PACKET_17_CODE);
    }

    public TextField getFirst() {
        return first;
    }

    /**
     * Only the first size/count pair has getters; size2 and count2 have no accessors here.
     */
    public BitField getSize() {
        return size;
    }

    public BitField getCount() {
        return count;
    }
}
