/*
 * Builds a DateRecord of type 64 with three text fields registered in order and no sequence
 * constant. second and third have getters, but first has none.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet64 extends DateRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();

    public Packet64() {
        super((byte) 64);
        addField(first);
        addField(second);
        addField(third);
    }

    public TextField getSecond() {
        return second;
    }

    public TextField getThird() {
        return third;
    }
}
