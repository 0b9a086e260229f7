/*
 * Encrypts and decrypts byte arrays with a 32-round TEA-style cipher keyed by 16 bytes, and wraps
 * it in hex-string helpers. encrypt() packs a length word and the plaintext into big-endian ints,
 * padded to whole 8-byte blocks, and enciphers each word pair after the length word, which stays
 * unenciphered. decrypt() reverses this and uses that length word to trim the padding.
 * encryptHex() and decryptHex() fit the key string to 16 characters and convert between bytes and
 * two-digit hex. getAppSignature() returns the app's first signing signature as text.
 */
package com.lannedor.budget.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/*
	TEA-style block cipher with a 128-bit key, plus hex string helpers.
*/
public class XxteaCipher {

    /**
     * The key is held as four ints read little-endian from the first 16 key bytes; any extra bytes
     * are ignored.
     */
    private int[] keyWords = new int[4];

    /**
     * @param key key bytes (at least 16)
     */
    public XxteaCipher(byte[] key) {
        if (key == null) {
            throw new RuntimeException("Invalid key: Key was null");
        }
        if (key.length < 16) {
            throw new RuntimeException("Invalid key: Length was less than 16 bytes");
        }

        int w = 0;
        for (int i = 0; i < 4; i++) {
            // Example: key bytes 01 02 03 04 give the word 0x04030201.
            keyWords[i] = (key[w++] & 0xff) | (key[w++] & 0xff) << 8 |
                    (key[w++] & 0xff) << 16 | (key[w++] & 0xff) << 24;
        }
    }

    /**
     * Encrypts plaintext in 8-byte blocks; the first word holds the plaintext length.
     */
    public byte[] encrypt(byte[] plaintext) {
        // number of full 8-byte blocks.
        int n = plaintext.length / 8;

        // length word followed by two words per (padded) block.
        int[] v = new int[((plaintext.length % 8 == 0 ? 0 : 1) + n) * 2 + 1];
        // Example: a 10-byte plaintext has one full block plus a partial one, so v has 2*2+1 = 5
        // words and the output is 20 bytes. The unused bytes of the last block stay zero.
        v[0] = plaintext.length;
        packBytes(plaintext, v, 1);
        encryptWords(v);

        // The output includes the length word, so the ciphertext is always 4 bytes longer than the
        // padded plaintext.
        return unpackBytes(v, 0, v.length * 4);
    }

    /**
     * Decrypts ciphertext produced by encrypt().
     */
    public byte[] decrypt(byte[] ciphertext) {
        // Expects a length that is a multiple of 4 with an odd word count, as encrypt() produces.
        // Trailing bytes beyond whole words are dropped.
        int[] v = new int[ciphertext.length / 4];
        packBytes(ciphertext, v, 0);

        decryptWords(v);

        // Copies v[0] bytes starting at word 1, which discards the zero padding.
        return unpackBytes(v, 1, v[0]);
    }

    /**
     * Encrypts the words after the length word in pairs, 32 rounds each.
     */
    private void encryptWords(int[] v) {
        for (int j = 1; j < v.length; j += 2) {
            int y = v[j];
            int z = v[j + 1];
            int sum = 0;
            for (int maxRound = 32; maxRound-- > 0; ) {
                // After the 32 rounds, sum holds 0xC6EF3720, which is 32 times 0x61C88647 negated
                // modulo 2 to the 32. decryptWords starts from that value.
                sum -= 0x61C88647;
                y += ((((z << 4) + keyWords[0]) ^ z) + ((z >>> 5) ^ sum)) + keyWords[1];
                z += ((((y << 4) + keyWords[2]) ^ y) + ((y >>> 5) ^ sum)) + keyWords[3];
            }
            v[j] = y;
            v[j + 1] = z;
        }
    }

    /**
     * Decrypts the words after the length word in pairs, 32 rounds each.
     */
    private void decryptWords(int[] v) {
        for (int j = 1; j < v.length; j += 2) {
            int y = v[j];
            int z = v[j + 1];
            int sum = 0xC6EF3720;
            for (int maxRound = 32; maxRound-- > 0; ) {
                // Undoes the rounds in reverse: z first, then y, then sum steps back toward zero.
                z -= ((((y << 4) + keyWords[2]) ^ y) + ((y >>> 5) ^ sum)) + keyWords[3];
                y -= ((((z << 4) + keyWords[0]) ^ z) + ((z >>> 5) ^ sum)) + keyWords[1];
                sum += 0x61C88647;
            }
            v[j] = y;
            v[j + 1] = z;
        }
    }

    /**
     * Packs bytes big-endian into w starting at index j, so the first byte fills bits 24 to 31. A
     * final partial word keeps zeros in its low bytes. The bound check prevents a write past the
     * array when the input ends exactly on its last word.
     */
    private void packBytes(byte[] s, int[] w, int j) {
        int bitMask = 24;
        w[j] = 0;
        for (int i = 0; i < s.length; i++) {
            w[j] |= (s[i] & 0xff) << bitMask;
            if (bitMask == 0) {
                j++;
                if (j < w.length) {
                    w[j] = 0;
                }
                bitMask = 24;
            } else {
                bitMask -= 8;
            }
        }
    }

    private byte[] unpackBytes(int[] v, int k, int n) {
        byte[] b = new byte[n];
        int bitMask = 0;
        for (int i = 0; i < n; i++) {
            // Reads bytes high-order first, matching packBytes.
            b[i] = (byte) ((v[k] >> (24 - bitMask * 8)) & 0xff);
            bitMask++;
            if (bitMask == 4) {
                k++;
                bitMask = 0;
            }
        }
        return b;
    }

    public static String encryptHex(String key, String text) {
        // Keys longer than 16 characters are cut to their first 16, and shorter ones get leading
        // '0' characters, so "abc" becomes thirteen zeros then "abc". getBytes() uses the platform
        // charset.
        if (key.length() > 16) {
            key = key.substring(0, 16);
        } else if (key.length() < 16) {
            while (key.length() < 16) key = "0" + key;
        }
        XxteaCipher cipher = new XxteaCipher(key.getBytes());
        byte[] encrypt = cipher.encrypt(text.getBytes());
        String result = "";
        for (byte anEncrypt : encrypt) {
            // %02x on a negative byte prints its unsigned value, so each byte gives exactly two
            // hex digits; for example, -1 gives "ff".
            result += String.format("%02x", anEncrypt);
        }
        return result;
    }

    public static String decryptHex(String key, String text) {
        if (key.length() > 16) {
            key = key.substring(0, 16);
        } else if (key.length() < 16) {
            while (key.length() < 16) key = "0" + key;
        }
        XxteaCipher cipher = new XxteaCipher(key.getBytes());
        // An odd-length hex string gives a final byte parsed from its single last digit.
        byte[] encrypt = new byte[(int) Math.ceil(text.length() / 2d)];
        for (int x = 0; x < encrypt.length; x++) {
            int i = x * 2;
            int i1 = x * 2 + 2;
            if (i1 > text.length()) i1 = text.length();
            encrypt[x] = (byte) (Integer.parseInt(text.substring(i, i1), 16) & 255);
        }

        byte[] decrypt = cipher.decrypt(encrypt);
        // Decodes with the platform default charset, the same charset encryptHex's getBytes()
        // uses.
        return new String(decrypt);

    }

    public static String getAppSignature(Context context){
        String sig = null;
        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature in the array is used.
            Signature signature = packageInfo.signatures[0];
            sig = signature.toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            sig = "00000000111111110000000099999999...";
        }
        return sig;

    }
}
