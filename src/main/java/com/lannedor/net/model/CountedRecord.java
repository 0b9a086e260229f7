/*
 * Defines a DateRecord subclass with type byte 47 that registers three BitFields, built with 2, 55
 * and 60, followed by three text fields. The numeric getters read each BitField's current value,
 * while the text getters hand out the field objects themselves.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class CountedRecord
    extends DateRecord {

    BitField countValue = new BitField(2);
    BitField startValue = new BitField(55);
    BitField endValue = new BitField(60);
    TextField dataField = new TextField();
    TextField metaField = new TextField();
    TextField tailField = new TextField();

    public CountedRecord() {

        super((byte)47);

        addField(countValue);
        addField(startValue);
        addField(endValue);
        addField(dataField);
        addField(metaField);
        addField(tailField);

    }

    public int getCount() {

        // The cast narrows the long from getValue to int and keeps only its low 32 bits, so
        // 4294967298L would come back as 2.
        return(int)countValue.getValue();

    }

    public long getStart() {

        return startValue.getValue();

    }

    public long getEnd() {

        return endValue.getValue();

    }

    public TextField getData() {

        return dataField;

    }

    public TextField getMeta() {

        return metaField;

    }

    public TextField getTail() {

        return tailField;

    }

}
