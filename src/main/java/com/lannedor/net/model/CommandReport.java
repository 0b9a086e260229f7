/*
 * Defines a DateRecord subclass with type byte 58 that registers a BitField built with 4 and then
 * a list of CommandGroup items.
 */
package com.lannedor.net.model;

import com.lannedor.c.a.message.TypedList;
import com.lannedor.protocol.response.item.BitField;
import com.lannedor.protocol.core.message.item.CommandGroup;

public class CommandReport
    extends DateRecord {

    BitField codeField = new BitField(4);
    TypedList<CommandGroup> commandField = new TypedList<CommandGroup>(CommandGroup.class);

    public CommandReport() {

        super((byte)58);

        addField(codeField);
        addField(commandField);

    }

    /**
     * Returns the field object itself as a raw TypedList, so callers see no CommandGroup element
     * type.
     */
    public TypedList getCommand() {

        return commandField;

    }

}
