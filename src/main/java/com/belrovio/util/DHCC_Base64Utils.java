/*
 * Encodes a string's UTF-8 bytes as padded standard Base64 on a single line, because NO_WRAP adds
 * no line breaks.
 */
package com.belrovio.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DHCC_Base64Utils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
