// Stand-in for the bank server's side of the mobile-bank wire format (outside code, part of the bank
// server replacement, see BankServer). A message is Base64 text of a bit string: a 3-bit version, then
// commands, each a 9-bit command id, a 13-bit data length in bytes and its fields one after the other:
// numbers in fixed bit widths, texts as a 12-bit byte count and UTF-8 bytes. The bank reads and writes
// these bits itself; encrypted requests are RSA blocks of 311 bits under the bank's key pair.
package com.lannedor.stubs.bank;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class Wire {
    static final int BLOCK_BITS = 311;

    private final StringBuilder bits;
    private int pos;

    Wire() {
        bits = new StringBuilder();
    }

    Wire(String bitString) {
        bits = new StringBuilder(bitString);
    }

    // ---- reading ----

    long number(int width) {
        long value = Long.parseLong(bits.substring(pos, pos + width), 2);
        pos += width;
        return value;
    }

    String text() {
        int length = (int) number(12);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++)
            bytes[i] = (byte) number(8);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    // ---- writing ----

    Wire putNumber(long value, int width) {
        String binary = Long.toBinaryString(value);
        for (int i = binary.length(); i < width; i++)
            bits.append('0');
        bits.append(binary.length() > width ? binary.substring(binary.length() - width) : binary);
        return this;
    }

    Wire putText(String text) {
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        putNumber(bytes.length, 12);
        for (byte b : bytes)
            putNumber(b & 0xFF, 8);
        return this;
    }

    String bitString() {
        return bits.toString();
    }

    /** One command as a whole message (version 1), Base64 text. */
    static String message(int commandId, Wire fields) {
        String data = fields.bitString();
        Wire message = new Wire().putNumber(1, 3).putNumber(commandId, 9).putNumber((data.length() + 7) / 8, 13);
        String all = message.bitString() + data;
        byte[] bytes = new byte[(all.length() + 7) / 8];
        for (int i = 0; i < all.length(); i++)
            if (all.charAt(i) == '1')
                bytes[i / 8] |= 0x80 >> (i % 8);
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** Bits of Base64 message text, with the padding of its last byte. */
    static String bitsOfText(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : Base64.getDecoder().decode(text.trim())) {
            String binary = Integer.toBinaryString(b & 0xFF);
            out.append("00000000".substring(binary.length())).append(binary);
        }
        return out.toString();
    }

    /**
     * Bits of an encrypted message: Base64 blocks, each the RSA value of 311 bits of the message (the
     * last one shorter), then the count of leading zeros of the last block as two digits. A block
     * whose value is 0 or 1 is written as that digit. Null when the blocks do not decrypt under this
     * key.
     */
    static String decrypt(String blocks, BigInteger d, BigInteger n) {
        if (blocks.length() < 3)
            return null;
        int zeros = Integer.parseInt(blocks.substring(blocks.length() - 2));
        List<BigInteger> values = new ArrayList<>();
        if (!split(blocks.substring(0, blocks.length() - 2), 0, values, d, n) || values.isEmpty())
            return null;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            String binary = values.get(i).toString(2);
            boolean last = i == values.size() - 1;
            int width = last ? zeros + (values.get(i).signum() == 0 ? 0 : binary.length()) : BLOCK_BITS;
            if (last && values.get(i).signum() == 0)
                binary = "";
            for (int j = binary.length(); j < width; j++)
                out.append('0');
            out.append(binary);
        }
        return out.toString();
    }

    // The blocks carry no separators: each Base64 chunk (at most the modulus' bytes, 52 characters
    // for 312 bits) is tried from the longest, and taken when its decrypted value fits in 311 bits
    // and the rest of the text splits too.
    private static boolean split(String s, int at, List<BigInteger> values, BigInteger d, BigInteger n) {
        if (at == s.length())
            return true;
        String rest = s.substring(at);
        if (rest.equals("0") || rest.equals("1")) {
            values.add(new BigInteger(rest));
            return true;
        }
        for (int length = Math.min(rest.length() - rest.length() % 4, 4 * ((n.bitLength() + 23) / 24)); length >= 4; length -= 4) {
            String chunk = rest.substring(0, length);
            if (chunk.indexOf('=') >= 0 && chunk.indexOf('=') < length - 2)
                continue;
            BigInteger value;
            try {
                value = new BigInteger(1, Base64.getDecoder().decode(chunk)).modPow(d, n);
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (value.bitLength() > BLOCK_BITS)
                continue;
            values.add(value);
            if (split(s, at + length, values, d, n))
                return true;
            values.remove(values.size() - 1);
        }
        return false;
    }
}
