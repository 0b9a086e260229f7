package com.lannedor.c.a.commands;

import com.lannedor.c.a.message.CommandData;

public abstract class BaseCommand extends CommandData {
    public BaseCommand(byte byte485Command) {
        super(byte485Command);

        // every concrete command registers its class under its command id
        register(byte485Command, getClass());
    }

    public int getDataSize() {
        return 0;
    }
}
