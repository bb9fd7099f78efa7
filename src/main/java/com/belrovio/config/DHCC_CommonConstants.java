/*
 * Supplies a User-Agent: the JVM's http.agent property, or "Android <release>" when that property
 * is null or empty.
 */
package com.belrovio.config;

import android.os.Build;
import android.text.TextUtils;

public class DHCC_CommonConstants {

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return TextUtils.isEmpty(agent) ? "Android " + Build.VERSION.RELEASE : agent;
    }
}
