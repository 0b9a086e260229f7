package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

/**
 * A GroupRecord with type byte 67, three text fields and code CODE_13. MessageFactory.newTimedRecord
 * sets its transaction sequence.
 */
public class ThreePartReport
    extends GroupRecord {

    TextField firstField = new TextField();
    TextField secondField = new TextField();
    TextField thirdField = new TextField();

    public ThreePartReport() {

        super((byte)67);

        addField(firstField);
        addField(secondField);
        addField(thirdField);

        setSequence(MessageCodes.CODE_13);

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

}
