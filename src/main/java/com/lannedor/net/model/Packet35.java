/*
 * Builds a GroupRecord of type 35 whose three text fields are filled through text setters rather
 * than read through getters.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TextField;

public class Packet35 extends GroupRecord {

    TextField third = new TextField();
    TextField first = new TextField();
    TextField second = new TextField();

    public Packet35() {
        super((byte) 35);
        // third is registered first, so setThirdText fills the leading position and setFirstText
        // fills the second.
        addField(third);
        addField(first);
        addField(second);
        setSequence(OnHuluResponseCodeHandler.PACKET_35_CODE);
    }


    public void setFirstText(String text) {
        first.setText(text);
    }

    public void setSecondText(String text) {
        second.setText(text);
    }

    public void setThirdText(String text) {
        third.setText(text);
    }

}
