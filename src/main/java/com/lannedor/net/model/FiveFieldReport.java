/*
 * Defines a DateRecord subclass with type byte 68 that registers five text fields in declaration
 * order. Only the first and fifth fields have getters, so the middle three are set only from
 * within the package.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class FiveFieldReport
    extends DateRecord {

    TextField firstField = new TextField();
    TextField secondField = new TextField();
    TextField thirdField = new TextField();
    TextField fourthField = new TextField();
    TextField fifthField = new TextField();

    public FiveFieldReport() {

        super((byte)68);

        addField(firstField);
        addField(secondField);
        addField(thirdField);
        addField(fourthField);
        addField(fifthField);

    }

    public TextField getFirst() {

        return firstField;

    }

    public TextField getFifth() {

        return fifthField;

    }

}
