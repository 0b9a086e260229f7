package com.lannedor.c.a.message;

import com.lannedor.net.model.AckRequest;
import com.lannedor.net.model.BasicReport;
import com.lannedor.net.model.BlockU;
import com.lannedor.net.model.BlockV;
import com.lannedor.net.model.BlockW;
import com.lannedor.net.model.CommandReport;
import com.lannedor.net.model.CommandRequest;
import com.lannedor.net.model.ConfigBlock;
import com.lannedor.net.model.CountedRecord;
import com.lannedor.net.model.CounterBlock;
import com.lannedor.net.model.DataBlockA;
import com.lannedor.net.model.DataBlockB;
import com.lannedor.net.model.DataBlockC;
import com.lannedor.net.model.DetailListBlock;
import com.lannedor.net.model.DetailReport;
import com.lannedor.net.model.EightFieldReport;
import com.lannedor.net.model.EmptyRequest;
import com.lannedor.net.model.EntryListBlock;
import com.lannedor.net.model.ExtendedReport;
import com.lannedor.net.model.FiveFieldReport;
import com.lannedor.net.model.FullReport;
import com.lannedor.net.model.GroupBlock;
import com.lannedor.net.model.HeadTailBlock;
import com.lannedor.net.model.HeartbeatRequest;
import com.lannedor.net.model.ItemBlock;
import com.lannedor.net.model.ListReport;
import com.lannedor.net.model.NineFieldReport;
import com.lannedor.net.model.PanelBlock;
import com.lannedor.net.model.Packet7;
import com.lannedor.net.model.Packet8;
import com.lannedor.net.model.Packet15;
import com.lannedor.net.model.Packet16;
import com.lannedor.net.model.Packet17;
import com.lannedor.net.model.Packet18;
import com.lannedor.net.model.Packet19;
import com.lannedor.net.model.Packet20;
import com.lannedor.net.model.Packet21;
import com.lannedor.net.model.Packet30;
import com.lannedor.net.model.Packet31;
import com.lannedor.net.model.Packet34;
import com.lannedor.net.model.Packet35;
import com.lannedor.net.model.Packet38;
import com.lannedor.net.model.Packet39;
import com.lannedor.net.model.Packet40;
import com.lannedor.net.model.Packet44;
import com.lannedor.net.model.Packet54;
import com.lannedor.net.model.Packet59;
import com.lannedor.net.model.Packet60;
import com.lannedor.net.model.Packet61;
import com.lannedor.net.model.Packet62;
import com.lannedor.net.model.Packet63;
import com.lannedor.net.model.Packet64;
import com.lannedor.net.model.Packet69;
import com.lannedor.net.model.Packet70;
import com.lannedor.net.model.Packet71;
import com.lannedor.net.model.Packet72;
import com.lannedor.net.model.Packet73;
import com.lannedor.net.model.Packet74;
import com.lannedor.net.model.Packet75;
import com.lannedor.net.model.Packet76;
import com.lannedor.net.model.Packet81;
import com.lannedor.net.model.Packet82;
import com.lannedor.net.model.QueryRequest;
import com.lannedor.net.model.RecordListBlock;
import com.lannedor.net.model.SevenFieldReport;
import com.lannedor.net.model.ShortBlock;
import com.lannedor.net.model.SimpleRequest;
import com.lannedor.net.model.SingleFieldReport;
import com.lannedor.net.model.StampBlock;
import com.lannedor.net.model.StatusBlock;
import com.lannedor.net.model.StatusReport;
import com.lannedor.net.model.Subheader;
import com.lannedor.net.model.SummaryBlock;
import com.lannedor.net.model.ThreePartReport;
import com.lannedor.net.model.TimeBlock;
import com.lannedor.net.model.TimedCountRecord;
import com.lannedor.net.model.TimedRecord;
import com.lannedor.c.a.commands.BaseCommand;
import com.lannedor.codec.text.PayloadDecoder;
import com.lannedor.codec.text.TextNormalizer;
import com.lannedor.protocol.response.item.BitField;
import com.lannedor.protocol.response.item.FieldGroup;
import com.lannedor.protocol.response.item.FloatValue;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class handles the concept of defining an entire command and it's data.
 * A command object can be serialized as a part of the Message object
 */
public abstract class CommandData implements Serializable
{
    static Hashtable registry = new Hashtable();

    int commandId;
    int dataLength;
    Vector fields;
    int bitCount;

    int markPos = -1; //bit position to fall back to when parsing fails

    public CommandData(int id)
    {
        commandId = id;
    }

    //parse commands
    public void parse(String bitString)
    {

        try
        {
            commandId  = Integer.parseInt(bitString.substring(0, 9), 2);
            dataLength = Integer.parseInt(bitString.substring(9, 22), 2);

            String data  = bitString.substring(22);
            this.bitCount = 0;

            if (getFields().size() > 0)
            {
                for (int i = 0; i < getFields().size(); i++)
                {
                    Object _field = getFields().elementAt(i);

                    if (_field instanceof BitField)
                    {
                        data = decodeNumber(data, (BitField)_field);
                    }
                    else if (_field instanceof FieldGroup)
                    {
                        data = decodeList(data, (FieldGroup)_field);
                    }
                    else if (_field instanceof TextField)
                    {
                        TextField text = (TextField)_field;
                        text.setLength((short)Integer.parseInt(data.substring(0, 12), 2));

                        String textData = data.substring(12);
                        int rawTextLen = text.getLength() * 8;
                        //need to decode now
                        textData =  TextNormalizer.decodeRounds(textData.substring(0, rawTextLen), ((BaseCommand) this).getDataSize());
                        data = data.substring(text.length * 8 + 12);
                        bitCount += text.getLength() * 8 + 12;

                        text.setText(textData);
                    }
                    else if (_field instanceof TypedList)
                    {
                        TypedList list = (TypedList)_field;
                        Class elementType = list.getElementType();

                        // reads elements until the data runs out and parsing fails
                        while (true)
                        {

                            if (BitField.class.isAssignableFrom(elementType))
                            {
                                BitField parsedObject = (BitField)elementType.newInstance();
                                data = decodeNumber(data, parsedObject);
                                list.add(parsedObject);

                            }
                            else if (FieldGroup.class.isAssignableFrom(elementType))
                            {
                                FieldGroup parsedObject = (FieldGroup)elementType.newInstance();
                                data = decodeList(data, parsedObject);
                                list.add(parsedObject);
                            }
                            else if (TextField.class.isAssignableFrom(elementType))
                            {
                                TextField text = (TextField)elementType.newInstance();
                                text.setLength((short)Integer.parseInt(data.substring(0, 12), 2));

                                String textData = data.substring(12);
                                int rawTextLen = text.getLength() * 8;

                                //need to decode now
                                textData =  TextNormalizer.decodeRounds(textData.substring(0, rawTextLen), ((BaseCommand) this).getDataSize());
                                data = data.substring(text.length * 8 + 12);
                                bitCount += text.getLength() * 8 + 12;

                                text.setText(textData);
                                list.add(text);
                            }
                        }
                    }
                    else if (_field instanceof FloatValue)
                    {
                        FloatValue parsedObject = (FloatValue)_field;

                        String floatBits = data.substring(0, 32);
                        parsedObject.setBinaryString(floatBits);
                        data = data.substring(32);
                        bitCount += 32;
                    }
                }

            }
        } catch (Exception e)
        {
            System.err.println(e);
            bitCount = (markPos > -1)?markPos:bitCount;
        }


        bitCount += 22;
    }

    private String decodeList(String data, FieldGroup parsedObject)
    throws Exception
    {

        markPos = bitCount;  //mark position incase of error!!!

        String workData = data;

        for (int i = 0; i < parsedObject.getItems().size(); i++)
        {
            Object _field = parsedObject.getItems().elementAt(i);

            if (_field instanceof BitField)
            {
                workData = decodeNumber(workData, (BitField)_field);
            }
            else if (_field instanceof TextField)
            {
                TextField text = (TextField)_field;
                text.setLength((short)Integer.parseInt(workData.substring(0, 12), 2));

                String textData = workData.substring(12);
                int rawTextLen = text.getLength() * 8;
                //need to decode now
                textData =  TextNormalizer.decodeRounds(textData.substring(0, rawTextLen), ((BaseCommand) this).getDataSize());
                workData = workData.substring(text.length * 8 + 12);
                bitCount += text.getLength() * 8 + 12;

                text.setText(textData);
            }
            else if (_field instanceof FloatValue)
            {
                FloatValue field = (FloatValue)_field;

                String floatBits = workData.substring(0, 32);
                field.setBinaryString(floatBits);
                workData = workData.substring(32);
                bitCount += 32;
            }
        }

        markPos = -1; //reset the safety net

        return workData;
    }

    private String decodeNumber(String data, BitField _field)
    throws Exception
    {
        byte width = _field.getWidth();
        checkCapacity(width);
        long number = Long.parseLong(data.substring(0, width), 2);
        _field.setValue(number);
        String incomingData = data.substring(width);
        bitCount += width;

        return incomingData;
    }

    private void checkCapacity(byte bitsRequired)
    throws Exception
    {
        if ((bitCount + bitsRequired) > (dataLength * 8))  //throw exception for early end of command message
        {
            throw new IllegalArgumentException("rich end of command");
        }
    }

    public String serialize()
    {
        String messageBody = "";

        String commandIdBits = toBinary(getCommandId(), 9);

        String commandData = "";

        if (getFields().size() > 0)
        {
            for (int i = 0; i < getFields().size(); i++)
            {
                Object _field = getFields().elementAt(i);

                if (_field instanceof BitField)
                {
                    commandData += serializeNumber((BitField)_field);
                }
                else if (_field instanceof FieldGroup)
                {
                    commandData += serializeList((FieldGroup)_field);
                }
                else if (_field instanceof TextField)
                {
                    TextField text = (TextField)_field;
                    String txt = text.getText();
                    System.out.println("field #" + i + ": " + txt);
                    byte[] comp = PayloadDecoder.decode(txt);
                    System.out.println("complen: " + toBinary(comp.length, 12));
                    commandData += toBinary(comp.length, 12);
                    System.out.println("comp: " + ProtocolMessage.bytesToBits(comp));
                    commandData += ProtocolMessage.bytesToBits(comp);
                }
                else if (_field instanceof TypedList)
                {
                    TypedList list = (TypedList)_field;
                    commandData += serializeGroup(list);
                }
                else if (_field instanceof FloatValue)
                {
                    FloatValue field = (FloatValue)_field;

                    //pad or truncate so we send a consistent 32 bit stream

                    String binaryFloat = field.getBinaryString();
                    int intBinaryLength = 32;

                    commandData += padLeft(binaryFloat, intBinaryLength);
                }
            }

        }


        int actualLength = commandData.length()/8;
        dataLength = (commandData.length()%8 > 0)?actualLength + 1:actualLength;

        String dataLengthBits = toBinary(dataLength, 13);

        messageBody += commandIdBits + dataLengthBits + commandData;

        System.out.println("Serialize Length: "  + messageBody.length());
        return messageBody;

    }

    private String serializeGroup(TypedList group)
    {
        Vector list = group.getItems();
        String body = "";

        for (int j = 0; j < list.size(); j++)
        {
            Object _field = list.elementAt(j);

            if (_field instanceof BitField)
            {
                body += serializeNumber((BitField)_field);
            }
            else if (_field instanceof FieldGroup)
            {
                body += serializeList((FieldGroup)_field);
            }
            else if (_field instanceof TextField)
            {
                TextField text = (TextField)_field;
                String txt = text.getText();
                byte[] comp = PayloadDecoder.decode(txt);
                body += toBinary(comp.length, 12);
                body += ProtocolMessage.bytesToBits(comp);
            }
            else if (_field instanceof FloatValue)
            {
                FloatValue field = (FloatValue)_field;

                //pad or truncate so we send a consistent 32 bit stream

                String binaryFloat = field.getBinaryString();
                int intBinaryLength = 32;

                body += padLeft(binaryFloat, intBinaryLength);
            }
        }

        return body;
    }

    private String serializeList(FieldGroup group)
    {
        Vector list = group.getItems();
        String body = "";

        for (int j = 0; j < list.size(); j++)
        {
            Object _field = list.elementAt(j);

            if (_field instanceof BitField)
            {
                body += serializeNumber((BitField)_field);
            }
            else if (_field instanceof TextField)
            {
                TextField text = (TextField)_field;
                String txt = text.getText();
                byte[] comp = PayloadDecoder.decode(txt);
                body += toBinary(comp.length, 12);
                body += ProtocolMessage.bytesToBits(comp);
            }
            else if (_field instanceof FloatValue)
            {
                FloatValue field = (FloatValue)_field;

                //pad or truncate so we send a consistent 32 bit stream

                String binaryFloat = field.getBinaryString();
                int intBinaryLength = 32;

                body += padLeft(binaryFloat, intBinaryLength);
            }
        }

        return body;
    }

    private String serializeNumber(BitField _field)
    {
        int width = _field.getWidth();
        long value = _field.getValue();

        return toBinary(value, width);
    }

    private String toBinary(long data, int width)
    {
        String bits = Long.toBinaryString(data);

        return padLeft(bits, width);
    }

    private static String padLeft(String value, int desiredWidth)
    {
        while (value.length() < desiredWidth)
        {
            value = "0" + value;
        }

        if (value.length() > desiredWidth)
        {
            value = value.substring(value.length() - desiredWidth, value.length());
        }

        return value;
    }

    //just a helper method really, no need to override
    public Vector getFields()
    {
        if (fields == null)
        {
            fields = new Vector();
        }

        return fields;
    }

    //----------------------------------------------------------------------------------
    public void addNumber(BitField number)
    {
        getFields().addElement(number);
    }

    public void addText(TextField text)
    {
        getFields().addElement(text);
    }

    public void addList(TypedList list)
    {
        getFields().addElement(list);
    }

    public void addField(Object field)
    {
        getFields().addElement(field);
    }
    //----------------------------------------------------------------------------------

    public int getCommandId()
    {
        return commandId;
    }

    public int getBitCount()
    {
        return bitCount;
    }

    public static Class getCommandClass(int msgId)
    {
        System.out.println("test ==========commandID: " + msgId);
        return (Class)registry.get(new Integer(msgId));
    }

    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append("CommandData{");
        s.append("id=").append(commandId).append("\n");
        s.append("fields {").append("\n");

        for (int i = 0; i < getFields().size(); i++)
        {
            s.append(getFields().elementAt(i).toString()).append("\n");
        }

        s.append("}");

        return s.toString();
    }

    //----------------------------------------------------------------------

    public static void register(int commandId, Class parser)
    {
        registry.put(new Integer(commandId), parser);
    }

    static
    {
        //register all implementing command classes by command id

        register(3, Subheader.class);
        register(4, EntryListBlock.class);

        register(7, Packet7.class);
        register(8, Packet8.class);

        register(9, EightFieldReport.class);


        register( 10, DataBlockB.class);
        register( 11, BlockU.class);
        register( 12, BlockV.class);
        register( 13, BlockW.class);
        register( 14, StampBlock.class);

        register( 15, Packet15.class);
        register( 16, Packet16.class);
        register( 17, Packet17.class);
        register( 18, Packet18.class);
        register( 19, Packet19.class);
        register( 20, Packet20.class);
        register( 21, Packet21.class);

        register( 22, SingleFieldReport.class);

        register( 23, NineFieldReport.class);

        register( 25, AckRequest.class);

        register( 26, CommandRequest.class);

        register( 33, ShortBlock.class);

        register( 28, DataBlockA.class);

        register( 29, PanelBlock.class);

        register( 30, Packet30.class);
        register( 40, Packet40.class);
        register( 31, Packet31.class);
        register( 32, HeartbeatRequest.class);

        register( 41, QueryRequest.class);

        register( 34, Packet34.class);
        register( 35, Packet35.class);

        register( 36, HeadTailBlock.class);

        register( 37, TimeBlock.class);

        register( 38, Packet38.class);
        register( 39, Packet39.class);

        register( 42, ExtendedReport.class);

        register( 43, TimedRecord.class);

        register( 44, Packet44.class);

        register(45, BasicReport.class);

        register(46, ListReport.class);

        register( 47, CountedRecord.class);

        register( 49, ItemBlock.class);

        register( 50, RecordListBlock.class);

        register( 51, SummaryBlock.class);

        register( 52, DetailListBlock.class);

        register( 53, GroupBlock.class);

        register( 54, Packet54.class);
        register( 59, Packet59.class);
        register( 60, Packet60.class);

        register( 55, CounterBlock.class);

        register( 56, ConfigBlock.class);

        register( 57, StatusReport.class);

        register( 58, CommandReport.class);

        register( 61, Packet61.class);
        register( 62, Packet62.class);
        register( 63, Packet63.class);
        register( 64, Packet64.class);

        register( 65, DetailReport.class);

        register( 66, TimedCountRecord.class);

        register( 67, ThreePartReport.class);

        register( 68, FiveFieldReport.class);

        register( 69, Packet69.class);
        register( 70, Packet70.class);

        register( 73, Packet73.class);
        register( 74, Packet74.class);

        register( 71, Packet71.class);
        register( 72, Packet72.class);

        register( 75, Packet75.class);
        register( 76, Packet76.class);

        register( 81, Packet81.class);
        register( 82, Packet82.class);

        register( 85, DataBlockC.class);

        register( 86, StatusBlock.class);

        register( 94, FullReport.class);
        register( 95, SevenFieldReport.class);

        register( 92, EmptyRequest.class);
        register( 93, SimpleRequest.class);
    }
}
