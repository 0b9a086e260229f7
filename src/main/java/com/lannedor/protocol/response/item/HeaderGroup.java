package com.lannedor.protocol.response.item;

import com.lannedor.c.a.message.TextField;

/**
 * List entry of CommandRequest: a name and its value.
 */
public class HeaderGroup extends FieldGroup {

  TextField name = new TextField();
  TextField value = new TextField();

  public HeaderGroup() {
    addItem(name);
    addItem(value);
  }

}
