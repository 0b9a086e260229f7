/*
 * Defines a BaseRecord subclass that passes type byte 25 to its superclass, registers six text
 * fields and then stores CODE_20 through the inherited sequence field.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class AckRequest
    extends BaseRecord {

    TextField firstField = new TextField();
    TextField secondField = new TextField();
    TextField thirdField = new TextField();
    TextField fifthField = new TextField();
    TextField fourthField = new TextField();
    TextField sixthField = new TextField();

    public AckRequest() {

        super((byte)25);

        // fifthField goes to addField before fourthField, so the order passed in does not follow
        // the field names.
        addField(firstField);
        addField(secondField);
        addField(thirdField);
        addField(fifthField);
        addField(fourthField);
        addField(sixthField);

        sequence.setValue(MessageCodes.CODE_20);

    }

}
