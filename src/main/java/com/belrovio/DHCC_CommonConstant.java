/*
 * Process-wide mutable switches and identifiers read directly by other code; the test base resets
 * deviceInfoEnabled and imei before every test.
 */
package com.belrovio;

public class DHCC_CommonConstant {
    public static boolean deviceInfoEnabled = true;
    public static boolean deviceIdsEnabled = true;
    public static String channel = "";
    public static String imei = "";
    public static String utdid = "";
    public static String oaid = "";
}
