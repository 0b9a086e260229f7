package com.lannedor.protocol.core.message.item;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.BitField;
import com.lannedor.protocol.response.item.FieldGroup;

/**
 * List entry of CommandReport (one purchased charge): charge code, serial, amount code, operator
 * id and purchase time.
 */
public class CommandGroup extends FieldGroup {

  TextField chargeCode = new TextField();
  TextField serial = new TextField();
  BitField amount = new BitField(10);
  BitField operatorId = new BitField(4);
  TextField time = new TextField();

  public CommandGroup() {
    addItem(chargeCode);
    addItem(serial);
    addItem(amount);
    addItem(operatorId);
    addItem(time);
  }

  public TextField getChargeCode() {
    return chargeCode;
  }

  public TextField getSerial() {
    return serial;
  }

  public long getAmount() {
    return amount.getValue();
  }

  public long getOperatorId() {
    return operatorId.getValue();
  }

  public String getTime() {
    return time.getText();
  }

}
