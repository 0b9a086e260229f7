/*
 * Builds a DateRecord of type 76 with five text fields registered first to fifth. Only first and
 * second have getters.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet76 extends DateRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fourth = new TextField();
    TextField fifth = new TextField();

    /**
     * No sequence constant is set, and third through fifth have no accessors.
     */
    public Packet76() {
        super((byte) 76);
        addField(first);
        addField(second);
        addField(third);
        addField(fourth);
        addField(fifth);
    }

    public TextField getFirst() {
        return first;
    }

    public TextField getSecond() {
        return second;
    }
}
