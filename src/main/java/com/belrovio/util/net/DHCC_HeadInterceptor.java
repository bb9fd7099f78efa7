/*
 * Acts as an OkHttp interceptor. For requests tagged with host_module MODULE_AGENT it first
 * rewrites scheme, host and port, then adds the headers that buildHeaders computes from the
 * request path. buildHeaders takes a timestamp in seconds and an 11-character nonce, picks the
 * cloud id and sign key by host type and picks the token by UniApp path. It concatenates these
 * into a string signed by DHCC_AEsUtils.getSign, and encrypts the device identifiers, collected as
 * JSON, into the uuid header. extractPath and randomString are the helpers it uses.
 */
package com.belrovio.util.net;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.model.net.factory.DHCC_AEsUtils;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_UniAppUtil;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改请求头
 */
public class DHCC_HeadInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The path is taken before any host rewrite, but the rewrite keeps the path, so the signed
        // path matches the sent one.
        String path = request.url().url().getPath();
        String host_module = request.header("host_module");
        //如果是代理商前缀，则动态修改host
        if (TextUtils.equals(host_module, "MODULE_AGENT")) {
            String host = DHCC_HostManager.getInstance().getHost("MODULE_AGENT", false);
            HttpUrl agentUrl = HttpUrl.parse(host);
            // If the configured host does not parse, the request keeps its original URL.
            if (agentUrl != null) {
                // Only scheme, host and port change; path, query and headers carry over.
                HttpUrl newUrl = request.url().newBuilder()
                        //修改请求Host
                        .scheme(agentUrl.scheme())
                        .host(agentUrl.host())
                        .port(agentUrl.port())
                        .build();
                request = request.newBuilder().url(newUrl).build();
            }
        }
        Map<String, String> headers = buildHeaders(path);
        Request.Builder builder = request.newBuilder();
        //设置到每一个请求中
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // addHeader appends, so a header already on the request with the same name is sent
            // alongside the new value.
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        request = builder.build();
        return chain.proceed(request);
    }

    public static Map<String, String> buildHeaders(String url) {
        Map<String, String> headers = new HashMap<>();
        // Milliseconds are divided down to whole seconds, e.g. 12345678 ms gives "12345".
        String timeStamp = "" + System.currentTimeMillis() / 1000L;
        // The same nonce goes into the custom header and into signSource, so the sign differs on
        // every request.
        String custom = randomString(11);
        String cloudid;
        if (TextUtils.equals("RELEASE", DHCC_HostManager.getInstance().getHostEntity().getType())) {
            cloudid = "YOUR_CLOUD_ID";
        } else {
            cloudid = "YOUR_TEST_CLOUD_ID";
        }
        // With device info disabled, the device and phonetype headers and the device part of
        // signSource are all "unknown".
        String deviceId = "unknown";
        String phonetype = "unknown";
        if (DHCC_CommonConstant.deviceInfoEnabled) {
            deviceId = DHCC_CommonUtils.getDeviceId();
            phonetype = Build.BRAND;
        }
        url = extractPath(url);
        url = url.toLowerCase();
        String key = TextUtils.equals("RELEASE", DHCC_HostManager.getInstance().getHostEntity().getType()) ? "YOUR_SIGN_KEY" : "YOUR_TEST_SIGN_KEY";
        String passTicket;
        // Both UniApp checks test the lowercased path.
        if (DHCC_UniAppUtil.isUniAppUrl(url)) {
            passTicket = DHCC_UniAppUtil.getToken(DHCC_BaseApplication.getInstance());
        } else {
            passTicket = DHCC_UserManager.getInstance().getToken();
        }
        // Changing any part or its order changes the sign. A null passTicket would enter as
        // "null", because Java string concatenation does that.
        String signSource = cloudid + key + url + timeStamp + deviceId + "v4.2.12.20251230" + passTicket + custom;
        headers.put("os", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
        headers.put("custom", custom);
        headers.put("cloudid", cloudid);
        headers.put("time", timeStamp);
        headers.put("device", deviceId);
        headers.put("version", "v4.2.12.20251230");
        headers.put("channel", !TextUtils.isEmpty(DHCC_CommonConstant.channel) ? DHCC_CommonConstant.channel : "unknown");
        headers.put("phonetype", phonetype);
        headers.put("apiversion", "1.0.0");
        JsonObject jsonObject = new JsonObject();
        // Both branches set the same appclient, appversion and risktoken. They differ in
        // User-Agent, and only the non-UniApp branch adds imei and utdid to the JSON.
        if (DHCC_UniAppUtil.isUniAppUrl(url)) {
            headers.put("appclient", "android");
            headers.put("appversion", "1.1.27");
            headers.put("risktoken", DHCC_DuoJinBaoUtil.getPddPati());
            // The format is the system agent followed by ";@cloudid@Maplecart_Android@version".
            headers.put("User-Agent", String.format("%s;@%s@Maplecart_Android@%s", System.getProperty("http.agent"), cloudid, "v4.2.12.20251230"));
        } else {
            headers.put("appclient", "android");
            headers.put("appversion", "1.1.27");
            headers.put("risktoken", DHCC_DuoJinBaoUtil.getPddPati());
            //设置user-agnet
            headers.put("User-Agent", DHCC_CommonConstants.getUserAgent());
            //是否传递imei
            if (DHCC_CommonConstant.deviceInfoEnabled) {
                //是否传递标识信息
                if (DHCC_CommonConstant.deviceIdsEnabled) {
                    if (!TextUtils.isEmpty(DHCC_CommonConstant.imei)) {
                        jsonObject.addProperty("imei", DHCC_CommonConstant.imei);
                    }
                    if (!TextUtils.isEmpty(DHCC_CommonConstant.utdid)) {
                        jsonObject.addProperty("utdid", DHCC_CommonConstant.utdid);
                    }
                }
            }
        }
        //设置oaid信息
        if (DHCC_CommonConstant.deviceInfoEnabled && DHCC_CommonConstant.deviceIdsEnabled && !TextUtils.isEmpty(DHCC_CommonConstant.oaid)) {
            jsonObject.addProperty("oaid", DHCC_CommonConstant.oaid);
        }
        // The character class strips whitespace, tabs, line breaks and asterisks from the
        // encrypted text, since OkHttp rejects line breaks in header values.
        String uuid = DHCC_AEsUtils.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_").replaceAll("[\\s*\t\n\r]", "");
        headers.put("uuid", uuid);
        headers.put("native", "1");
        headers.put("encrypt", "5");
        String sign = DHCC_AEsUtils.getSign(signSource);
        headers.put("sign", sign);
        //用户已经登录
        if (!TextUtils.isEmpty(passTicket)) {
            headers.put("token", passTicket);
        }
        return headers;
    }

    public static String extractPath(String url) {
        // Text before the first "//" is dropped, which removes the scheme, e.g. "https:".
        if (url.contains("//")) {
            url = url.split("//")[1];
        }
        url = url.substring(url.indexOf("/"));
        if (url.contains("?")) {
            url = url.split("\\?")[0];
        }
        return url;
    }

    /**
     * Each character is drawn from 62 letters and digits. A negative length throws when the array
     * is created.
     */
    public static String randomString(int length) {
        Random random = new SecureRandom();
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";
        char[] charArr = new char[length];
        for (int k = 0; k < length; k++) {
            charArr[k] = chars.charAt(random.nextInt(chars.length()));
        }
        return new String(charArr);
    }

}
