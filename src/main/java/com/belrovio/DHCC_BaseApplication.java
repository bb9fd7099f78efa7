/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach it, then starts DHCC_DuoJinBaoUtil with this application and a null second argument.
 */
package com.belrovio;

import android.app.Application;

import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;

public class DHCC_BaseApplication extends Application {
    private static DHCC_BaseApplication instance;

    public static DHCC_BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init call so anything reached during init through getInstance sees
        // this object; getInstance returns null before onCreate runs.
        instance = this;
        DHCC_DuoJinBaoUtil.init(this, null);
    }
}
