/*
 * Thin singleton over one private preferences file, DHCC_SP, fetched from the application on every
 * call. It therefore only works after DHCC_BaseApplication.onCreate has set the instance.
 */
package com.belrovio.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrovio.DHCC_BaseApplication;

public class DHCC_SPManager {
    private static final DHCC_SPManager INSTANCE = new DHCC_SPManager();

    public static DHCC_SPManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return DHCC_BaseApplication.getInstance().getSharedPreferences("DHCC_SP", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * apply() updates the in-memory map at once and writes to disk later, so a getString right
     * after sees the new value.
     */
    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
