package com.lannedor.protocol.response.item;

import com.lannedor.c.a.message.TextField;

/**
 * List entry of StatusBlock (one statement line): transaction id, packed date and time, amount,
 * code and note.
 */
public class PackedRecord extends FieldGroup {

  TextField transactionId = new TextField();
  // Packed date: 7-bit year offset from 1300, 4-bit month, 5-bit day, 5-bit hour, 6-bit minute
  BitField dateBits = new BitField(27);
  BitField amount = new BitField(60);
  BitField code = new BitField(10);
  TextField note = new TextField();

  public PackedRecord() {
    addItem(transactionId);
    addItem(dateBits);
    addItem(amount);
    addItem(code);
    addItem(note);
  }

  public String getTransactionId() {
    return transactionId.getText();
  }

  public int getYear() {
    return (int) ((dateBits.getValue() >> 20) & 0x7F) + 1300;
  }

  public int getMonth() {
    return (int) ((dateBits.getValue() >> 16) & 0x0F);
  }

  public int getDay() {
    return (int) ((dateBits.getValue() >> 11) & 0x1F);
  }

  public int getHour() {
    return (int) ((dateBits.getValue() >> 6) & 0x1F);
  }

  public int getMinute() {
    return (int) (dateBits.getValue() & 0x3F);
  }

  public long getAmount() {
    return amount.getValue();
  }

  public int getCode() {
    return (int) code.getValue();
  }

  public String getNote() {
    return note.getText();
  }

}
