/*
 * Defines a DateRecord subclass with type byte 41 that registers a BitField built with 4 and then
 * a list of BodyGroup items, neither of them exposed through a getter.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TypedList;
import com.lannedor.protocol.response.item.BitField;
import com.lannedor.protocol.response.item.BodyGroup;

public class QueryRequest
    extends DateRecord {

    BitField codeField = new BitField(4);
    TypedList<BodyGroup> bodyList = new TypedList<BodyGroup>(BodyGroup.class);

    public QueryRequest() {

        super((byte)41);

        addField(codeField);
        addField(bodyList);

    }

}
