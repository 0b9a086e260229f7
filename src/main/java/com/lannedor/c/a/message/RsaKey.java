package com.lannedor.c.a.message;

import java.math.BigInteger;

public class RsaKey {

  BigInteger modulus;
  BigInteger exponent;

  public RsaKey() {
  }

  // both parts are given in base 36
  public RsaKey(String fullKey, String testKey)
  {
	  modulus = new BigInteger(fullKey, 36);
	  exponent = new BigInteger(testKey, 36);

  }

  public BigInteger getModulus() {
    return modulus;
  }

  public BigInteger getExponent() {
    return exponent;
  }

}
