/*
 * Builds a DateRecord of type 20 from four text fields followed by a TypedList whose elements are
 * LocationRecord. header is registered ahead of first, second and third.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.c.a.message.TypedList;
import com.lannedor.core.protocol.message.record.LocationRecord;

public class Packet20 extends DateRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField header = new TextField();

    TypedList reference = new TypedList(LocationRecord.class);

    public Packet20() {
        super((byte) 20);
        // These three fields are replaced with fresh instances before registration, so the objects
        // passed to addField and returned by the getters are these new ones.
        first = new TextField();
        second = new TextField();
        third = new TextField();
        addField(header);
        addField(first);
        addField(second);
        addField(third);
        addField(reference);
    }

    /**
     * Returns the list object itself, typed to LocationRecord at construction.
     */
    public TypedList getReference() {
        return reference;
    }

    public TextField getFirst() {
        return first;
    }

    public TextField getSecond() {
        return second;
    }

    public TextField getThird() {
        return third;
    }
}
