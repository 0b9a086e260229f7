/*
 * Defines a DateRecord subclass with type byte 43 whose field layout matches TimedCountRecord's: a
 * text field, a BitField built with 54, a text field, a BitField built with 60, then two text
 * fields. Only the type byte and the getter names differ.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class TimedRecord
    extends DateRecord {

    TextField startField = new TextField();
    BitField startTime = new BitField(54);
    TextField dataField = new TextField();
    BitField endTime = new BitField(60);
    TextField noteField = new TextField();
    TextField extraField = new TextField();

    public TimedRecord() {

        super((byte)43);

        // startField is registered but has no getter, so only package code can reach it.
        addField(startField);
        addField(startTime);
        addField(dataField);
        addField(endTime);
        addField(noteField);
        addField(extraField);

    }

    public TextField getData() {

        return dataField;

    }

    public Long getStartTime() {

        return startTime.getValue();

    }

    public Long getEndTime() {

        return endTime.getValue();

    }

    public TextField getNote() {

        return noteField;

    }

    public TextField getTrackNo() {

        return extraField;

    }

}
