package com.lannedor.protocol.response.item;

import com.lannedor.c.a.message.TextField;

/**
 * List entry of QueryRequest: one text item.
 */
public class BodyGroup extends FieldGroup {

  TextField item = new TextField();

  public BodyGroup() {
    addItem(item);
  }

}
