/*
 * Stand-in for the promotion SDK, which no registry here serves. Written from this project's
 * calls alone: it makes a pati for each start and opens links as VIEW intents.
 */
package com.xunmeng.duoduojinbao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

public class JinbaoUtil {
    private static Context context;
    private static String pati = "";

    public static void b(Context context, IOnInitCallback callback) {
        JinbaoUtil.context = context;
        pati = UUID.randomUUID().toString();
        callback.a(true);
    }

    public static String a() {
        return pati;
    }

    public static void e(String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void f(String url, String launchUrl) {
        e(url);
    }

    public interface IOnInitCallback {
        void a(boolean isSuccess);
    }
}
