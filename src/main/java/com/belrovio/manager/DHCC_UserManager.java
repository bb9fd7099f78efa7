/*
 * Reads the login token from shared preferences; "" means none is stored, and the tests show no
 * token header is sent then.
 */
package com.belrovio.manager;

public class DHCC_UserManager {
    public static final String TOKEN_KEY = "SP_KEY_USER_TOKEN";
    private static final DHCC_UserManager INSTANCE = new DHCC_UserManager();

    public static DHCC_UserManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return DHCC_SPManager.getInstance().getString(TOKEN_KEY, "");
    }
}
