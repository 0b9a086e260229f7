package com.lannedor.c.a.message;

import java.io.Serializable;

public class TextField implements Serializable {

  short length;   //encoded length in bytes
  String text;

  public short getLength() {
    return length;
  }

  public void setLength(short length) {
    this.length = length;
  }


  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getValue() {
    return text;
  }

  public void setValue(String text) {
    this.text = text;
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append("Text{");
    s.append(this.text);
    s.append("}");

    return s.toString();
  }

}
