/*
 * Defines a report record over GroupRecord whose constructor first registers its six text fields
 * in declaration order and then sets its code. Four of the fields have getters.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

/**
 * A GroupRecord with type byte 65, six text fields and default code CODE_12.
 * MessageFactory.newDetailRecord sets the transaction sequence.
 */
public class DetailReport
    extends GroupRecord {

    TextField firstField = new TextField();
    TextField secondField = new TextField();
    TextField thirdField = new TextField();
    TextField fourthField = new TextField();
    TextField fifthField = new TextField();
    TextField sixthField = new TextField();

    public DetailReport() {

        super((byte)65);

        addField(firstField);
        addField(secondField);
        addField(thirdField);
        addField(fourthField);
        addField(fifthField);
        addField(sixthField);

        // The code is applied only after every addField call, so a newly built DetailReport
        // already carries 12 before any caller touches it.
        setSequence(MessageCodes.CODE_12);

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

        return fifthField;

    }

}
