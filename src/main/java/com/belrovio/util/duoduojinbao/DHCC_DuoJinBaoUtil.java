/*
 * Keeps a pdd_pati value in a static field, mirrored into shared preferences under PDD_PATI_KEY,
 * and passes calls through to JinbaoUtil. init resets initialized, clears the stored value and
 * hands JinbaoUtil a callback. When that callback fires, it forwards the result to the caller,
 * records it in initialized and saves any non-empty value read back from JinbaoUtil. getPddPati
 * reads the field first and falls back to preferences.
 */
package com.belrovio.util.duoduojinbao;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.DHCC_StringUtils;
import com.xunmeng.duoduojinbao.JinbaoUtil;

/**
 * 多多进宝工具类
 */
public class DHCC_DuoJinBaoUtil {
    public static final String PDD_PATI_KEY = "SP_KEY_PDD_PATI";
    /**
     * In-memory copy of the value; when it is null or empty, getPddPati returns the preferences
     * entry instead.
     */
    public static String pddPati;
    public static boolean initialized;

    /**
     * 移除pdd_pati
     */
    public static void clearPddPati() {
        savePddPati("");
    }

    public static String getPddPati() {
        // After a process restart the field is null, so the persisted value is returned; after
        // clearPddPati both sources hold "".
        if (TextUtils.isEmpty(pddPati)) {
            return DHCC_SPManager.getInstance().getString(PDD_PATI_KEY, "");
        }
        return pddPati;
    }

    /**
     * 初始化SDK
     */
    public static void init(Context applicationContext, IOnInitCallback initCallback) {
        initialized = false;
        clearPddPati();
        //初始化
        JinbaoUtil.b(applicationContext, new JinbaoUtil.IOnInitCallback() {
            @Override
            public void a(boolean isSuccess) {
                if (null != initCallback) {
                    initCallback.onInitEnd(isSuccess);
                }
                // Set after onInitEnd runs, so the caller's callback still reads initialized as
                // false from the reset above.
                initialized = isSuccess;
                //重新获取pdd_pati
                String pddPati = JinbaoUtil.a();
                // An empty result leaves the value cleared by init in place, both in memory and in
                // preferences.
                if (TextUtils.isEmpty(pddPati)) {
                    return;
                }
                savePddPati(pddPati);
            }
        });
    }

    public interface IOnInitCallback {
        void onInitEnd(boolean isSuccess);
    }

    /**
     * 跳拼多多
     * openPdd:跳转拼多多app进入商品链接详情页地址
     */
    public static void openPdd(String openPdd) {
        //参数一：拼多多url，参数二：拼多多启动url
        JinbaoUtil.f(openPdd, "pddopenyourappid://");
    }

    /**
     * 跳转url
     *
     * @param url
     */
    public static void jumpToUrl(String url) {
        JinbaoUtil.e(url);
    }

    /**
     * 存pdd_pati到本地
     */
    public static void savePddPati(String pddPati) {
        DHCC_DuoJinBaoUtil.pddPati = pddPati;
        // The field keeps the argument as passed, while preferences receive it after
        // DHCC_StringUtils.nullToEmpty.
        DHCC_SPManager.getInstance().putString(PDD_PATI_KEY, DHCC_StringUtils.nullToEmpty(pddPati));
    }

}
