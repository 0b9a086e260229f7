/*
 * Defines a DateRecord subclass with type byte 95 that registers seven text fields in declaration
 * order. Every field has a getter returning the field object, so callers fill the record by
 * writing through those references. Unlike SimpleRequest, its constructor sets no code.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class SevenFieldReport
    extends DateRecord {

    TextField firstField = new TextField();
    TextField secondField = new TextField();
    TextField thirdField = new TextField();
    TextField fourthField = new TextField();
    TextField fifthField = new TextField();
    TextField sixthField = new TextField();
    TextField seventhField = new TextField();

    public SevenFieldReport() {

        super((byte)95);

        addField(firstField);
        addField(secondField);
        addField(thirdField);
        addField(fourthField);
        addField(fifthField);
        addField(sixthField);
        addField(seventhField);

    }

    /**
     * getSeventh is declared first but returns the last registered field.
     */
    public TextField getSeventh() {

        return seventhField;

    }

    public TextField getFirst() {

        return firstField;

    }

    public TextField getSecond() {

        return secondField;

    }

    public TextField getThird() {

        return thirdField;

    }

    public TextField getFourth() {

        return fourthField;

    }

    public TextField getFifth() {

        return fifthField;

    }

    public TextField getSixth() {

        return sixthField;

    }

}
