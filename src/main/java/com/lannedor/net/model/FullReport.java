/*
 * Defines a GroupRecord subclass with type byte 94 that registers six text fields in declaration
 * order and sets CODE_32, a code with no two-digit text twin in MessageCodes. Every field has its
 * own getter returning the field object, so callers write into the record's fields directly.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class FullReport
    extends GroupRecord {

    TextField firstField = new TextField();
    TextField secondField = new TextField();
    TextField thirdField = new TextField();
    TextField fourthField = new TextField();
    TextField fifthField = new TextField();
    TextField sixthField = new TextField();

    public FullReport() {

        super((byte)94);

        addField(firstField);
        addField(secondField);
        addField(thirdField);
        addField(fourthField);
        addField(fifthField);
        addField(sixthField);

        // MessageFactory.newLabeledRecordC sets the transaction sequence and fills the superclass
        // label.
        setSequence(MessageCodes.CODE_32);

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
