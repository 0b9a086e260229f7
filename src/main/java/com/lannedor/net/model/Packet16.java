/*
 * Builds a DateRecord of type 16 holding seven text fields, registered from first to seventh in
 * declaration order.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet16 extends DateRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fourth = new TextField();
    TextField fifth = new TextField();
    TextField sixth = new TextField();
    TextField seventh = new TextField();

    /**
     * Unlike the GroupRecord siblings, this constructor sets no sequence constant; it sets only
     * the type byte and the fields.
     */
    public Packet16() {
        super((byte) 16);
        addField(first);
        addField(second);
        addField(third);
        addField(fourth);
        addField(fifth);
        addField(sixth);
        addField(seventh);
    }
}
