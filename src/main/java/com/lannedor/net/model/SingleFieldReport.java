/*
 * Defines a DateRecord subclass with type byte 22 whose only registered field is a text value
 * exposed by getValue.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class SingleFieldReport
    extends DateRecord {

    TextField valueField = new TextField();

    public SingleFieldReport() {

        super((byte)22);

        addField(valueField);

    }

    public TextField getValue() {

        return valueField;

    }

}
