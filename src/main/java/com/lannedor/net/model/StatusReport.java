/*
 * Defines a GroupRecord subclass with type byte 57 and six text fields that writes CODE_06 into
 * the inherited sequence field directly. Only the first, second and sixth fields have getters.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class StatusReport
    extends GroupRecord {

    TextField firstField = new TextField();
    TextField secondField = new TextField();
    TextField thirdField = new TextField();
    TextField fifthField = new TextField();
    TextField fourthField = new TextField();
    TextField sixthField = new TextField();

    public StatusReport() {

        super((byte)57);

        // fifthField is registered ahead of fourthField.
        addField(firstField);
        addField(secondField);
        addField(thirdField);
        addField(fifthField);
        addField(fourthField);
        addField(sixthField);

        sequence.setValue(MessageCodes.CODE_06);

    }

    public TextField getFirst() {

        return firstField;

    }

    public TextField getSecond() {

        return secondField;

    }

    public TextField getSixth() {

        return sixthField;

    }

}
