/*
 * Builds a DateRecord of type 62 with four text fields registered first to fourth. Each field has
 * a getter returning the field object.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet62 extends DateRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fourth = new TextField();

    /**
     * Like the other DateRecord classes here except Packet18, 54, 60 and 82, it sets no sequence
     * constant.
     */
    public Packet62() {
        super((byte) 62);
        addField(first);
        addField(second);
        addField(third);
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
}
