/*
 * Encrypts byte arrays with a 32-round cipher over pairs of 32-bit words and a 128-bit key, with
 * hex-string wrappers. encrypt keeps the plaintext length in a clear first word, packs the bytes
 * big-endian into zero-padded 8-byte blocks and enciphers each block; decrypt reverses this and
 * trims by that length. getAppSignature supplies the signing-certificate text the purchase handler
 * uses.
 */
package com.lannedor.cando.purchase;

import android.content.Context;
import android.content.pm.PackageManager;

class SignatureCipher {

	private int[] roundKeys;

	/**
	 * The first 16 key bytes become four little-endian ints, e.g. bytes 01 02 03 04 give
	 * 0x04030201; further bytes are ignored.
	 */
	public SignatureCipher(byte[] key)
	{
		this.roundKeys = new int[4];

		if (key == null) throw new RuntimeException("Invalid key: Key was null");
		if (key.length < 16) throw new RuntimeException("Invalid key: Length was less than 16 bytes");

		int i;
		int j;
		for (i = 0, j = 0; i < 4; ++i) {
			int k = key[j++] & 255 | (key[j++] & 255) << 8 | (key[j++] & 255) << 16 |
					(key[j++] & 255) << 24;

			this.roundKeys[i] = k;
		}
	}

	public byte[] encrypt(byte[] data) {
		// One length word plus two words per started 8-byte block: 5 bytes give 3 ints, so 12
		// output bytes.
		int[] v = new int[(data.length / 8 + (data.length % 8 == 0 ? 0 : 1)) * 2 + 1];

		v[0] = data.length;
		packBytes(data, v, 1);
		encipher(v);

		return unpackBytes(v, 0, v.length * 4);
	}

	public byte[] decrypt(byte[] data) {
		int[] w = new int[data.length / 4];

		packBytes(data, w, 0);
		decipher(w);

		// w[0] holds the original length, so 12 input bytes with w[0] = 5 return 5 bytes.
		return unpackBytes(w, 1, w[0]);
	}

	  void encipher(int[] v)
	  {

	    for (int i = 1; i < v.length; )
	    {
	      int k = 32;
	      int z = v[i];
	      int y = v[(i + 1)];
	      int sum = 0;

	      while (k-- > 0) {
	        sum += -1640531527;
	        z += ((y << 4) + this.roundKeys[0] ^ y) + (y >>> 5 ^ sum) + this.roundKeys[1];
	        y += ((z << 4) + this.roundKeys[2] ^ z) + (z >>> 5 ^ sum) + this.roundKeys[3];
	      }

	      v[i] = z;
	      v[(i + 1)] = y;
	      i += 2;
	    }
	  }

	  void decipher(int[] v)
	  {
	    for (int i = 1; i < v.length; )
	    {
	      int k = 32;
	      int z = v[i];
	      int y = v[(i + 1)];
	      // This start is 32 times the per-round increment wrapped to 32 bits, the sum encipher
	      // ends with, so the rounds run backwards.
	      int sum = -957401312;

	      while (k-- > 0) {
	        y -= ((z << 4) + this.roundKeys[2] ^ z) + (z >>> 5 ^ sum) + this.roundKeys[3];
	        z -= ((y << 4) + this.roundKeys[0] ^ y) + (y >>> 5 ^ sum) + this.roundKeys[1];
	        sum -= -1640531527;
	      }
	      v[i] = z;
	      v[(i + 1)] = y;
	      i += 2;
	    }
	  }

	  /**
	   * Packs bytes big-endian, four per int: 0x41, 0x42 become 0x41420000, leaving zero low bytes
	   * in a partial word.
	   */
	  void packBytes(byte[] b, int[] v, int start)
	  {
	    int j = 24;

	    v[start] = 0;
	    for (int i = 0; i < b.length; ) {
	      v[start] |= (b[(i++)] & 255) << j;

	      if (j == 0) {
	        if (++start < v.length) {
	          v[start] = 0;
	          j = 24;
	        }
	      } else {
	        j -= 8;
	      }
	    }
	  }

	  byte[] unpackBytes(int[] v, int start, int len)
	  {

	    byte[] buff = new byte[len];
	    int j = 24; int n = 0;

	    // the shift distance only uses its low five bits, so j cycles through 24, 16, 8, 0
	    for (int i = 0; i < len; n++) {
	      buff[(i++)] = (byte)(v[start] >> j & 255);

	      if (n == 3) {
	        n = -1; start++;
	      }
	      j -= 8;
	    }

	    return buff;
	  }


	  public static String encryptString(String signKey, String signature) {
		  // Short keys get leading zeros and long ones are cut to 16 characters, e.g. a-b becomes
		  // 0000000000000a-b.
		  if (signKey.length() > 16)
			  signKey = signKey.substring(0, 16);
		  else if (signKey.length() < 16) {
			  while (signKey.length() < 16) {
				  signKey = "0" + signKey;
			  }
		  }

		  SignatureCipher cipher = new SignatureCipher(signKey.getBytes());

		  byte[] en = cipher.encrypt(signature.getBytes());
		  String result = "";
		  for (int i = 0; i < en.length; i++) {
			  result += String.format("%02x", en[i]);
		  }
		  return result;
	  }

	  public static String decryptString(String signKey, String signature) {
		  if (signKey.length() > 16) {
			  signKey = signKey.substring(0, 16);
		  }
		  else if (signKey.length() < 16) {
			  while (signKey.length() < 16) {
				  signKey = "0" + signKey;
			  }
		  }

		  SignatureCipher cipher = new SignatureCipher(signKey.getBytes());

		  // An odd-length hex string keeps its last digit as a byte alone: abc gives 0xab and
		  // 0x0c.
		  int len = (int) Math.ceil((double)signature.length() / 2d);
		  byte[] buff = new byte[len];
		  for (int i = 0; i < len; i++) {
			  int end = i * 2 + 2;
			  if (end > signature.length())
				  end = signature.length();
			  buff[i] = (byte) (0xFF & Integer.parseInt(signature.substring(i * 2, end), 16));
		  }

		  byte[] de = cipher.decrypt(buff);
		  return new String(de);
	  }
	  
	  public static String getAppSignature(Context context) {
		  try {
		    // Uses the first signing certificate's character form; a failed package lookup returns
		    // a fixed fallback string instead.
		    return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
		  } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        return "00000000111111110000000099999999...";	  
		  }
		}

}
