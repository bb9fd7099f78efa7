/*
 * Crypto helpers for the network layer. One encrypts with AES/CBC/PKCS5Padding and returns Base64;
 * the other gives an MD5 digest as lowercase hex for request signing. Checked crypto exceptions
 * are rethrown unchecked.
 */
package com.belrovio.model.net.factory;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DHCC_AEsUtils {

    public static String encrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Key and IV are the raw UTF-8 bytes of the strings. The key must come to 16, 24 or 32
            // bytes and the IV to 16, or init throws and this method raises
            // IllegalArgumentException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // Base64.DEFAULT wraps long output and ends with a newline, unlike the NO_WRAP form in
            // DHCC_Base64Utils.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String getSign(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number non-negative, and %032x restores leading zeros, so the
            // result is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
