package com.lannedor.protocol.response.item;

import java.io.Serializable;

/**
 * 32-bit float field, kept as the bit string of its IEEE 754 single precision form.
 */
public class FloatValue implements Serializable {

  float value;

  public float getValue() {
    return value;
  }

  public void setValue(float value) {
    this.value = value;
  }

  public String getBinaryString() {
    return Integer.toBinaryString(Float.floatToIntBits(value));
  }

  public void setBinaryString(String bits) {
    value = Float.intBitsToFloat((int)Long.parseLong(bits, 2));
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append("Float{");
    s.append(this.value);
    s.append("}");

    return s.toString();
  }

}
