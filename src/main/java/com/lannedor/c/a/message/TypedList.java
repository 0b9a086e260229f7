package com.lannedor.c.a.message;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class TypedList<T> implements Serializable {

  Vector items;

  //for parsing
  Class elementType;

  public TypedList(Class type) {
    elementType = type;
  }


  public void add(Object field) {
    if (elementType == field.getClass()) {
      getItems().addElement(field);
    }
    else {
      throw new IllegalArgumentException("type " +
                                         field.getClass().getName() +
                                         " not supported");
    }
  }

  protected Vector getItems() {
    if (items == null) {
      items = new Vector();
    }
    return items;
  }

  public Class getElementType() {
    return elementType;
  }

  //helper methods
  public Enumeration enumerate()
  {
    return getItems().elements();
  }

  public Object getItem(int i)
  {
     return getItems().elementAt(i);
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append("TypedList{");

    s.append("type=").append(elementType.getName()).append("\n");
    s.append("list {").append("\n");

    for (int i=0;i<getItems().size();i++)
    {
      s.append(getItems().elementAt(i).toString()).append("\n");
    }

    s.append("}");
    return s.toString();
  }

  public int size()
  {
    return getItems().size();
  }

}
