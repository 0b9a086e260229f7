/*
 * Builds a record of type 15 from eleven text fields. It passes 15 to its BaseRecord parent and
 * registers the fields one by one in declaration order, first through eleventh. It then tags the
 * record with the type-15 sequence constant from OnHuluResponseCodeHandler.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet15 extends BaseRecord {

    TextField first = new TextField();
    TextField second = new TextField();
    TextField third = new TextField();
    TextField fourth = new TextField();
    TextField fifth = new TextField();
    TextField sixth = new TextField();
    TextField seventh = new TextField();
    TextField eighth = new TextField();
    TextField ninth = new TextField();
    TextField tenth = new TextField();
    TextField eleventh = new TextField();

    public Packet15() {
        super((byte) 15);
        // The order of these calls fixes where each field sits in the parent's field list, so
        // renaming fields is harmless but reordering these lines is not.
        addField(first);
        addField(second);
        addField(third);
        addField(fourth);
        addField(fifth);
        addField(sixth);
        addField(seventh);
        addField(eighth);
        addField(ninth);
        addField(tenth);
        addField(eleventh);
        setSequence(OnHuluResponseCodeHandler.PACKET_15_CODE);
    }

}
