/*
 * Builds a GroupRecord of type 30 with ten text fields, registered with the parent in a fixed
 * order and tagged with the type-30 sequence constant. Every field has a getter that returns the
 * field object itself.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet30 extends GroupRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fourth = new TextField();
    TextField fifth = new TextField();

    /**
     * seventh is declared before sixth, and the registration below follows this declaration order
     * rather than the numbering in the names.
     */
    TextField seventh = new TextField();
    TextField sixth = new TextField();
    TextField eighth = new TextField();
    TextField ninth = new TextField();
    TextField tenth = new TextField();

    public Packet30() {
        super((byte) 30);
        addField(first);
        addField(second);
        addField(third);
        addField(fourth);

        addField(fifth);
        // Position six holds the field named seventh and position seven holds the one named sixth.
        // Code that works by position rather than through the getters must allow for this swap.
        addField(seventh);
        addField(sixth);
        addField(eighth);
        addField(ninth);
        addField(tenth);

        setSequence(OnHuluResponseCodeHandler.PACKET_30_CODE);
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

    public TextField getSixth() {
        return sixth;
    }

    public TextField getSeventh() {
        return seventh;
    }

    public TextField getSecond() {
        return second;
    }

    public TextField getEighth() {
        return eighth;
    }

    public TextField getNinth() {
        return ninth;
    }

    public TextField getTenth() {
        return tenth;
    }
}
