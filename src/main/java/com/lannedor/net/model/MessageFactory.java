/*
 * Creates one record object per method and stamps it with a caller-supplied number through
 * setTimeCode. Some methods also write a fixed digit, or the caller's text, into a field. A single
 * shared instance sits in a static field and is returned by getInstance, and the factory keeps no
 * per-call state.
 */
package com.lannedor.net.model;

/**
 * Builds message objects and sets their transaction sequence. Methods taking a String parse it with
 * Long.parseLong, so "07" gives 7. Null, empty or non-numeric text throws NumberFormatException,
 * and no object is returned.
 */
public class MessageFactory {

    /**
     * Created eagerly when the class loads. The field is package-visible and not final, so package
     * code could replace it, and the implicit public constructor still allows other instances.
     */
    static MessageFactory instance = new MessageFactory();

    public static MessageFactory getInstance() {

        return instance;

    }

    public Packet34 newSessionFromText(String data) {

        Packet34 result = new Packet34();
        // The text "1" is the only difference from newSessionFromTextAlt, which writes "3". The
        // field is filled before the parse, but a parse failure discards the object anyway.
        result.getFirst().setText("1");
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public Packet75 newIdRecord(long data) {

        Packet75 result = new Packet75();
        // Long-argument methods like this one pass the value through with no parsing or narrowing.
        result.setTimeCode(data);

        return result;

    }

    public Packet61 newRecordFromText(String data) {

        Packet61 result = new Packet61();
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public Packet34 newSessionFromTextAlt(String data) {

        Packet34 result = new Packet34();
        result.getFirst().setText("3");
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public GroupBlock newTypedRecord(long data) {

        GroupBlock result = new GroupBlock();
        result.setTimeCode(data);

        return result;

    }

    public Packet59 newCountRecord(long data) {

        Packet59 result = new Packet59();
        result.setTimeCode(data);

        return result;

    }

    public Packet63 newShortRecord(long data) {

        Packet63 result = new Packet63();
        // The (int) cast keeps only the low 32 bits of the long: 4294967298L becomes 2 and
        // 2147483648L becomes -2147483648, and setTimeCode receives that value.
        result.setTimeCode((int)data);

        return result;

    }

    public DataBlockA newStatusRecord(String data) {

        DataBlockA result = new DataBlockA();
        // Here the parse runs before any field is written. The timestamp text "1" is what
        // separates this method from newStatusRecordAlt, which writes "2".
        result.setTimeCode(Long.parseLong(data));
        result.getTimestamp().setText("1");

        return result;

    }

    public ExtendedReport newReportRecord(long data) {

        ExtendedReport result = new ExtendedReport();
        // The ExtendedReport constructor sets CODE_63; the argument is the transaction sequence.
        result.setTimeCode(data);

        return result;

    }

    public DataBlockA newStatusRecordAlt(String data) {

        DataBlockA result = new DataBlockA();
        result.setTimeCode(Long.parseLong(data));
        result.getTimestamp().setText("2");

        return result;

    }

    public DetailReport newDetailRecord(long data) {

        DetailReport result = new DetailReport();
        result.setTimeCode(data);

        return result;

    }

    public Packet44 newSummaryRecord(long data) {

        Packet44 result = new Packet44();
        result.setTimeCode(data);

        return result;

    }

    public ThreePartReport newTimedRecord(long data) {

        // The ThreePartReport constructor sets CODE_13; the argument is the transaction sequence.
        ThreePartReport result = new ThreePartReport();
        result.setTimeCode(data);

        return result;

    }

    public HeadTailBlock newBaseRecord(long data) {

        HeadTailBlock result = new HeadTailBlock();
        result.setTimeCode(data);

        return result;

    }

    public DataBlockC newPlainRecord(String data) {

        DataBlockC result = new DataBlockC();
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public Packet30 newListRecord(String data) {

        Packet30 result = new Packet30();
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public Packet35 newItemRecord(String data) {

        Packet35 result = new Packet35();
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public Packet38 newNamedRecord(String data) {

        Packet38 result = new Packet38();
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public Packet17 newIntRecord(long data) {

        Packet17 result = new Packet17();
        // This is the same narrowing cast as in newShortRecord, so ids outside the int range wrap
        // before they reach setTimeCode.
        result.setTimeCode((int)data);

        return result;

    }

    public ListReport newSessionRecord(String data) {

        ListReport result = new ListReport();
        result.getItems().setText("1");
        // The ListReport constructor sets CODE_56; the parsed text is the transaction sequence.
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public PanelBlock newSmallRecord(long data) {

        PanelBlock result = new PanelBlock();
        // Narrowed to int, as in newShortRecord.
        result.setTimeCode((int)data);

        return result;

    }

    public ItemBlock newMessageRecord(String data) {

        ItemBlock result = new ItemBlock();
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public CounterBlock newTinyRecord(long data) {

        CounterBlock result = new CounterBlock();
        // Narrowed to int, as in newShortRecord.
        result.setTimeCode((int)data);

        return result;

    }

    public SummaryBlock newControlRecord(String data) {

        SummaryBlock result = new SummaryBlock();
        result.setTimeCode(Long.parseLong(data));

        return result;

    }

    public ShortBlock newLongRecord(long data) {

        ShortBlock result = new ShortBlock();
        result.setTimeCode(data);

        return result;

    }

    public Packet81 newLabeledRecord(long id, String data) {

        Packet81 result = new Packet81();
        // The id is narrowed to int before setTimeCode, while newLabeledRecordB and
        // newLabeledRecordC pass their long id unchanged. The data text then goes into the primary
        // block as given.
        result.setTimeCode((int)id);
        result.getPrimaryBlock().setText(data);

        return result;

    }

    public EmptyRequest newLabeledRecordB(long id, String data) {

        EmptyRequest result = new EmptyRequest();
        // The EmptyRequest constructor sets CODE_46, and the id is the transaction sequence. The
        // label comes from the superclass, since EmptyRequest adds no fields.
        result.setTimeCode(id);
        result.getPrimaryBlock().setText(data);

        return result;

    }

    public FullReport newLabeledRecordC(long id, String data) {

        FullReport result = new FullReport();
        // FullReport carries CODE_32. The id is the transaction sequence, then the label text.
        result.setTimeCode(id);
        result.getPrimaryBlock().setText(data);

        return result;

    }

}
