/*
 * Maps null to "" and returns any other string unchanged.
 */
package com.belrovio.util;

public class DHCC_StringUtils {

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
