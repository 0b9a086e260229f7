/*
 * Defines a BaseRecord subclass with type byte 9 and eight text fields, with no getters and no
 * code set in its constructor.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class EightFieldReport
    extends BaseRecord {

    TextField firstField = new TextField();
    TextField thirdField = new TextField();
    TextField secondField = new TextField();
    TextField fourthField = new TextField();
    TextField fifthField = new TextField();
    TextField sixthField = new TextField();
    TextField eighthField = new TextField();
    TextField seventhField = new TextField();

    public EightFieldReport() {

        super((byte)9);

        // thirdField is registered ahead of secondField, and eighthField ahead of seventhField,
        // following the declaration order rather than the names.
        addField(firstField);
        addField(thirdField);
        addField(secondField);
        addField(fourthField);
        addField(fifthField);
        addField(sixthField);
        addField(eighthField);
        addField(seventhField);

    }

}
