/*
 * Defines a GroupRecord subclass with type byte 32 and six text fields. It stores CODE_60 straight
 * into the inherited sequence field instead of calling setSequence.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class HeartbeatRequest
    extends GroupRecord {

    TextField firstField = new TextField();
    TextField secondField = new TextField();
    TextField thirdField = new TextField();
    TextField fifthField = new TextField();
    TextField fourthField = new TextField();
    TextField sixthField = new TextField();

    public HeartbeatRequest() {

        super((byte)32);

        // fifthField is registered before fourthField.
        addField(firstField);
        addField(secondField);
        addField(thirdField);
        addField(fifthField);
        addField(fourthField);
        addField(sixthField);

        sequence.setValue(MessageCodes.CODE_60);

    }

}
