/*
 * Sends an error report. It gathers device details from DHCC_CommonUtils, adds fixed version
 * strings and a Base64 form of the message, then enqueues one asynchronous uploadErrorLog call on
 * the app's API service. reportError is a shorthand that passes only the message.
 */
package com.belrovio.util.net;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.util.DHCC_Base64Utils;
import com.belrovio.util.DHCC_CommonUtils;

/**
 * 错误日志上传
 */
public class DHCC_AppErrorUploadManager {

    //上传错误日志
    public static void uploadErrorLog(String errorCode, String tag, String uploadMark, String apiUrl, String apiMethod, String errorMessage, String origin) {
        // A failing request to the error-log endpoint itself is not reported through that same
        // endpoint. A null apiUrl throws here.
        if (apiUrl.contains("/api/error/addAppErrorLog")) {
            return;
        }
        String deviceId = DHCC_CommonUtils.getDeviceId();
        String deviceCode = DHCC_CommonUtils.getDeviceCode();
        String deviceName = DHCC_CommonUtils.getDeviceName();
        String imei = DHCC_CommonUtils.getImei(DHCC_BaseApplication.getInstance());
        String protocol = DHCC_CommonUtils.getProtocol(DHCC_BaseApplication.getInstance());
        String isRoot = false + "";
        String appId = "";
        String deviceSystem = "android";
        String altLogValue = "";
        String specialLogValue = "";
        String appVersion = "1.1.27";
        String versionName = "v4.2.12.20251230";
        // Only the message is Base64-encoded; every other field is sent as given.
        String base64ErrorMessage = DHCC_Base64Utils.encode(errorMessage);
        // The call is queued and the method returns at once, so callers get no result or failure
        // signal back.
        DHCC_NetManager.getInstance().getApiService().uploadErrorLog(
                errorCode, tag, uploadMark, imei, appVersion, versionName,
                deviceId, deviceName, isRoot, protocol, appId,
                deviceSystem, deviceCode, altLogValue, specialLogValue, apiUrl,
                apiMethod, base64ErrorMessage, origin
        ).enqueue(new DHCC_NewSimpleHttpCallback<>(DHCC_BaseApplication.getInstance()));
    }

    /**
     * apiUrl is passed as "", which does not contain the endpoint path, so the upload proceeds
     * with every other context field empty.
     */
    public static void reportError(String errorMessage) {
        uploadErrorLog("", "", "", "", "", errorMessage, "");
    }
}
