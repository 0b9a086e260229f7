/*
 * Builds a GroupRecord of type 81 from eight text fields, a BitField built with 30 and a final
 * text field. They are registered in declaration order under the type-81 sequence constant, and
 * every field has a getter.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;

public class Packet81 extends GroupRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fourth = new TextField();
    TextField fifth = new TextField();
    TextField sixth = new TextField();
    TextField seventh = new TextField();
    TextField eighth = new TextField();
    /**
     * The counter takes the ninth position between eighth and tenth, so with no field named ninth,
     * tenth still sits at position ten.
     */
    BitField counter = new BitField(30);
    TextField tenth = new TextField();

    public Packet81() {
        super((byte) 81);
        addField(first);
        addField(second);
        addField(third);
        addField(fourth);

        // Registration continues straight on from fourth; the blank line does not split the fields
        // into groups.
        addField(fifth);
        addField(sixth);
        addField(seventh);
        addField(eighth);
        addField(counter);
        addField(tenth);

        setSequence(OnHuluResponseCodeHandler.PACKET_81_CODE);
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

    public TextField getEighth() {
        return eighth;
    }

    /**
     * Returns the BitField object itself rather than its value, unlike the numeric getters in
     * Packet8 and Packet60.
     */
    public BitField getCounter() {
        return counter;
    }

    public TextField getTenth() {
        return tenth;
    }
}
