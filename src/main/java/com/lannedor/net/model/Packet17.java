/*
 * Builds a GroupRecord of type 17 with five text fields, tagged with the type-17 sequence
 * constant. Getters return the field objects themselves rather than their text.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet17 extends GroupRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fifth = new TextField();
    TextField fourth = new TextField();

    public Packet17() {
        super((byte) 17);
        // Here the sequence is set before any field is added, the reverse of the order most
        // sibling constructors use.
        setSequence(OnHuluResponseCodeHandler.PACKET_17_CODE);
        addField(first);
        addField(second);
        addField(third);
        // fifth is registered before fourth, so position four holds the field named fifth and
        // position five holds the one named fourth.
        addField(fifth);
        addField(fourth);
    }

    public TextField getFirst() {
        return first;
    }

    public TextField getSecond() {
        return second;
    }

    public TextField getThird() {
        return third;
    }

    public TextField getFourth() {
        return fourth;
    }

    public TextField getFifth() {
        return fifth;
    }
}
