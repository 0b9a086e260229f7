/*
 * Defines a DateRecord subclass that passes type byte 45 to its superclass and registers six text
 * fields in declaration order. Only the body and trailer fields have getters, so the other four
 * are reached only from inside the package.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class BasicReport
    extends DateRecord {

    TextField headerField = new TextField();
    TextField bodyField = new TextField();
    TextField lengthField = new TextField();
    TextField flagField = new TextField();
    TextField checksumField = new TextField();
    TextField trailerField = new TextField();

    public BasicReport() {

        super((byte)45);

        addField(headerField);
        addField(bodyField);
        addField(lengthField);
        addField(flagField);
        addField(checksumField);
        addField(trailerField);

    }

    public TextField getBody() {

        return bodyField;

    }

    public TextField getTrailer() {

        return trailerField;

    }

}
