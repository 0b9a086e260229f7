/*
 * Builds a DateRecord of type 40 with eight text fields and sets no sequence constant. Each field
 * has a getter that returns the field object.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet40 extends DateRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fourth = new TextField();
    /**
     * These three are declared in the order seventh, sixth, fifth and registered the same way
     * below.
     */
    TextField seventh = new TextField();
    TextField sixth = new TextField();
    TextField fifth = new TextField();
    TextField eighth = new TextField();

    public Packet40() {
        super((byte) 40);
        addField(first);
        addField(second);
        addField(third);
        addField(fourth);
        // Positions five to seven hold seventh, sixth and fifth, so the fifth field by position is
        // the one named seventh. Go through the getters rather than by position.
        addField(seventh);
        addField(sixth);
        addField(fifth);
        addField(eighth);
    }

    public TextField getFirst() {
        return first;
    }

    public TextField getThird() {
        return third;
    }

    public TextField getFourth() {
        return fourth;
    }

    public TextField getFifth() {
        return fifth;
    }

    public TextField getSecond() {
        return second;
    }

    public TextField getSeventh() {
        return seventh;
    }

    public TextField getSixth() {
        return sixth;
    }

    public TextField getEighth() {
        return eighth;
    }
}
