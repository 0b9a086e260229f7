/*
 * Builds a BaseRecord of type 7 with three text fields registered in order. It sets no sequence
 * constant and exposes no accessors.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet7 extends BaseRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();

    public Packet7() {
        super((byte) 7);
        addField(first);
        addField(second);
        addField(third);
    }
}
