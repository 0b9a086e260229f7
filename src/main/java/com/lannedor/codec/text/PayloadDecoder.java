package com.lannedor.codec.text;

import java.io.UnsupportedEncodingException;

/**
 * Turns the text of a TextField into the bytes written on the wire (UTF-8). An unset text gives no
 * bytes.
 */
public class PayloadDecoder {

    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
