package com.lannedor.protocol.response.item;

import java.io.Serializable;

/**
 * Numeric field of the bit-packed protocol: an unsigned value written with a fixed number of bits.
 */
public class BitField implements Serializable {

  byte width;   //number of bits on the wire
  long value;

  public BitField(int width) {
    this.width = (byte)width;
  }

  public byte getWidth() {
    return width;
  }

  public long getValue() {
    return value;
  }

  public void setValue(long value) {
    this.value = value;
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append("Number{");
    s.append(this.value);
    s.append("}");

    return s.toString();
  }

}
