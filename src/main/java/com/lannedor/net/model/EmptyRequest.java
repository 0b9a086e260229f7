package com.lannedor.net.model;

/**
 * A GroupRecord with type byte 92 and no fields of its own. Its code CODE_46 is set through
 * the sequence field directly.
 */
public class EmptyRequest
    extends GroupRecord {

    public EmptyRequest() {

        super((byte)92);

        sequence.setValue(MessageCodes.CODE_46);

    }

}
