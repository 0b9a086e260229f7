/*
 * Builds a DateRecord of type 72 with three text fields followed by a TypedList of TextField
 * elements, in that order. It has no accessors or sequence constant.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.c.a.message.TypedList;

public class Packet72 extends DateRecord {
    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TypedList list = new TypedList(TextField.class);

    public Packet72() {
        super((byte) 72);
        addField(first);
        addField(second);
        addField(third);
        addField(list);
    }
}
