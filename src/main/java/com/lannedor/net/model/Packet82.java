/*
 * Builds a DateRecord of type 82 that mixes five text fields with a BitField built with 18, tagged
 * with the sequence constant named for type 81.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class Packet82 extends DateRecord {

    TextField first = new TextField();
    /**
     * middle is registered second, and second is registered fifth, after size, so the field names
     * do not give positions.
     */
    TextField middle = new TextField();
    TextField third = new TextField();
    BitField size = new BitField(18);
    TextField second = new TextField();
    TextField fourth = new TextField();

    public Packet82() {
        super((byte) 82);
        addField(first);
        addField(middle);
        addField(third);
        addField(size);
        addField(second);
        addField(fourth);
        setSequence(OnHuluResponseCodeHandler.PACKET_81_CODE);
    }

    /**
     * middle has no getter here.
     */
    public TextField getFirst() {
        return first;
    }

    public TextField getThird() {
        return third;
    }

    public BitField getSize() {
        return size;
    }

    public TextField getSecond() {
        return second;
    }

    public TextField getFourth() {
        return fourth;
    }
}
