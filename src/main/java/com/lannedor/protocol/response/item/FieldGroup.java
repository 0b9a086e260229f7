package com.lannedor.protocol.response.item;

import java.io.Serializable;
import java.util.Vector;

/**
 * A fixed group of fields (BitField, TextField, FloatValue) read and written one after the other.
 * Subclasses add their fields in their constructor; a TypedList of a group type repeats the group.
 */
public class FieldGroup implements Serializable {

  Vector items;

  public Vector getItems() {
    if (items == null) {
      items = new Vector();
    }
    return items;
  }

  protected void addItem(Object field) {
    getItems().addElement(field);
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append("Group{");

    for (int i=0;i<getItems().size();i++)
    {
      s.append(getItems().elementAt(i).toString()).append("\n");
    }

    s.append("}");
    return s.toString();
  }

}
