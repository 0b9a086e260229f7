package com.lannedor.codec.text;

import com.lannedor.c.a.message.ProtocolMessage;

import java.io.UnsupportedEncodingException;

/**
 * Reads the text of a TextField back from its bits: the reverse of PayloadDecoder.decode.
 */
public class TextNormalizer {

    /**
     * @param bits the text's bytes as a bit string, 8 bits a byte
     * @param maxLength the command's data size; above 0 the text is cut to that many characters
     */
    public static String decodeRounds(String bits, int maxLength) {
        byte[] bytes = ProtocolMessage.toBytes(bits);
        String text;
        try {
            text = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            text = new String(bytes);
        }
        if (maxLength > 0 && text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        return text;
    }
}
