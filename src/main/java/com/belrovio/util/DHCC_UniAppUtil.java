/*
 * Tells whether a path starts with /uniapp/ and reads the token kept under "token" in a separate
 * DHCC_UNI_APP preferences file. The interceptor test shows that token replacing the user token
 * for such paths.
 */
package com.belrovio.util;

import android.content.Context;

public class DHCC_UniAppUtil {
    public static final String UNI_APP_PATH_PREFIX = "/uniapp/";
    public static final String SP_NAME = "DHCC_UNI_APP";
    public static final String TOKEN_KEY = "token";

    /**
     * Case-sensitive prefix check: "/uniapp/order" matches, but "uniapp/order" does not, and a
     * null path throws.
     */
    public static boolean isUniAppUrl(String path) {
        return path.startsWith(UNI_APP_PATH_PREFIX);
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(TOKEN_KEY, "");
    }
}
