/*
 * Defines a BaseRecord subclass with type byte 23 and nine text fields, with no getters and no
 * code set in its constructor.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class NineFieldReport
    extends BaseRecord {

    TextField firstField = new TextField();
    TextField thirdField = new TextField();
    TextField secondField = new TextField();
    TextField fourthField = new TextField();
    TextField fifthField = new TextField();
    TextField sixthField = new TextField();
    TextField eighthField = new TextField();
    TextField seventhField = new TextField();
    TextField ninthField = new TextField();

    public NineFieldReport() {

        super((byte)23);

        // The same swaps as in EightFieldReport apply: thirdField before secondField and
        // eighthField before seventhField, with ninthField registered last.
        addField(firstField);
        addField(thirdField);
        addField(secondField);
        addField(fourthField);
        addField(fifthField);
        addField(sixthField);
        addField(eighthField);
        addField(seventhField);
        addField(ninthField);

    }

}
