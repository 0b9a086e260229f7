/*
 * Defines a GroupRecord subclass with type byte 42 that registers seven text fields and gives
 * itself CODE_63. MessageFactory.newReportRecord creates it and then applies a caller-supplied
 * long through setTimeCode. Four fields have getters, while extraField, reserveField and
 * footerField stay package-only.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class ExtendedReport
    extends GroupRecord {

    TextField idField = new TextField();
    TextField nameField = new TextField();
    TextField valueField = new TextField();
    TextField extraField = new TextField();
    TextField tailField = new TextField();
    TextField reserveField = new TextField();
    TextField footerField = new TextField();

    public ExtendedReport() {

        super((byte)42);

        // Registration follows declaration order, with idField first and footerField last.
        addField(idField);
        addField(nameField);
        addField(valueField);
        addField(extraField);
        addField(tailField);
        addField(reserveField);
        addField(footerField);

        // Set after the fields are added.
        setSequence(MessageCodes.CODE_63);

    }

    public TextField getId() {

        return idField;

    }

    public TextField getName() {

        return nameField;

    }

    public TextField getValue() {

        return valueField;

    }

    public TextField getTail() {

        return tailField;

    }

}
