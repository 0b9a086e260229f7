/*
 * Defines a DateRecord subclass with type byte 26 that registers a BitField built with 4 and then
 * a HeaderGroup list. It has no getters, so these fields are reached only within the package.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TypedList;
import com.lannedor.protocol.response.item.BitField;
import com.lannedor.protocol.response.item.HeaderGroup;

public class CommandRequest
    extends DateRecord {

    BitField codeField = new BitField(4);
    TypedList<HeaderGroup> headerList = new TypedList<HeaderGroup>(HeaderGroup.class);

    public CommandRequest() {

        super((byte)26);

        addField(codeField);
        addField(headerList);

    }

}
