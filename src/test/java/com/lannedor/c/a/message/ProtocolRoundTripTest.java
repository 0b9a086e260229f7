package com.lannedor.c.a.message;

import com.lannedor.protocol.response.item.BitField;
import com.lannedor.protocol.response.item.FieldGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Every command the protocol registers comes back field for field from the text it is sent as:
 * numbers at their full width, texts in Persian, lists of two groups.
 */
public class ProtocolRoundTripTest {
    private int counter;

    private void fill(Object field) {
        if (field instanceof BitField)
            ((BitField) field).setValue((1L << ((BitField) field).getWidth()) - 1 - counter++ % 2);
        else if (field instanceof TextField)
            ((TextField) field).setText("متن " + counter++);
        else if (field instanceof FieldGroup)
            for (Object item : ((FieldGroup) field).getItems())
                fill(item);
    }

    @Test
    public void everyRegisteredCommandRoundTrips() throws Exception {
        for (Object type : CommandData.registry.values()) {
            CommandData command = (CommandData) ((Class<?>) type).newInstance();
            for (Object field : command.getFields()) {
                if (field instanceof TypedList)
                    for (int i = 0; i < 2; i++) {
                        Object item = ((TypedList<?>) field).getElementType().newInstance();
                        fill(item);
                        ((TypedList<?>) field).add(item);
                    }
                else
                    fill(field);
            }
            ProtocolMessage message = new ProtocolMessage();
            message.addCommand(command);
            ProtocolMessage back = new ProtocolMessage(message.toText(), true);
            assertEquals(type.toString(), 1, back.getCommands().size());
            assertEquals(type.toString(), command.toString(), back.getCommands().get(0).toString());
        }
    }
}
