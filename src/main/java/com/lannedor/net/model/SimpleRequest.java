/*
 * Defines a DateRecord subclass with type byte 93, one payload text field and code CODE_46, the
 * same code EmptyRequest stores.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class SimpleRequest
    extends DateRecord {

    TextField payloadField = new TextField();

    public SimpleRequest() {

        super((byte)93);

        addField(payloadField);

        setSequence(MessageCodes.CODE_46);

    }

    public TextField getPayload() {

        return payloadField;

    }

}
