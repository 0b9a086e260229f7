package com.lannedor.c.a.message;

import java.math.BigInteger;

public class RsaCipher {

  public String modPow(String keyPart, RsaKey keyObject) {

	  String rawKey = String.valueOf(keyPart);
	  BigInteger keyFactor = new BigInteger(rawKey);
	  BigInteger modulus = keyObject.getModulus();
	  BigInteger exponent = keyObject.getExponent();

	  keyFactor = keyFactor.modPow(exponent, modulus);

	  return keyFactor.toString();
  }

}
