/*
 * Defines a DateRecord subclass with type byte 66 that interleaves four text fields with two
 * BitFields, built with 54 and 60. It exposes the two numbers as Long values read at call time.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class TimedCountRecord
    extends DateRecord {

    TextField startField = new TextField();
    BitField timeValue = new BitField(54);
    TextField dataField = new TextField();
    BitField countValue = new BitField(60);
    TextField noteField = new TextField();
    TextField extraField = new TextField();

    public TimedCountRecord() {

        super((byte)66);

        addField(startField);
        addField(timeValue);
        addField(dataField);
        addField(countValue);
        addField(noteField);
        addField(extraField);

    }

    public TextField getData() {

        return dataField;

    }

    public Long getTime() {

        // This returns a Long object, where CountedRecord's numeric getters return primitive
        // values.
        return timeValue.getValue();

    }

    public Long getCount() {

        return countValue.getValue();

    }

    public TextField getNote() {

        return noteField;

    }

    public TextField getTrackNo() {

        return extraField;

    }

}
