/*
 * Serializes an object to JSON with Gson, encrypts it with an RSA public key given as Base64 X.509
 * text, and returns the ciphertext as Base64. Any failure is logged and turns into a null result
 * instead of an exception.
 */
package com.lannedor.budget.tejaratpay.crypto;

import android.util.Base64;

import com.lannedor.budget.util.AppLog;
import com.google.gson.Gson;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    static String rsaEncrypt(String publicKey, String plainText) throws Exception {
        Cipher cipher;
        PublicKey rsaPublicKey;
        byte[] cipherText;

        X509EncodedKeySpec kspec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
        KeyFactory kf = KeyFactory.getInstance("RSA");
        rsaPublicKey = kf.generatePublic(kspec);
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
        // getBytes() uses the platform default charset, and PKCS#1 v1.5 padding fits at most the
        // key size minus 11 bytes in one block, so longer JSON makes doFinal throw.
        cipherText = cipher.doFinal(plainText.getBytes());
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }

    public static <T> String encryptToJson(T data, String publicKey) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        String encrypted = null;
        try {
            encrypted = rsaEncrypt(publicKey, json);
        } catch (Exception e) {
            AppLog.error(RsaEncryptor.class, "Error in encrypting data", e);
        }
        // Null when any step above threw, including a malformed key string.
        return encrypted;
    }
}
