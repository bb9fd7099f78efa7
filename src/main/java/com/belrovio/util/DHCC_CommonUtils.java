/*
 * Gathers device facts for reports and headers: a random install ID kept in preferences, model and
 * manufacturer from Build, the IMEI when the platform allows it, and the active network's type
 * name.
 */
package com.belrovio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belrovio.manager.DHCC_SPManager;

import java.util.UUID;

public class DHCC_CommonUtils {
    public static final String DEVICE_ID_KEY = "SP_KEY_DEVICE_ID";

    /**
     * Generated on first use and stored, so later calls return the same 36-character UUID until
     * preferences are cleared; the upload test checks it against that shape.
     */
    public static String getDeviceId() {
        String deviceId = DHCC_SPManager.getInstance().getString(DEVICE_ID_KEY, "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            DHCC_SPManager.getInstance().putString(DEVICE_ID_KEY, deviceId);
        }
        return deviceId;
    }

    public static String getDeviceCode() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER;
    }

    /**
     * If the phone-state permission is missing, getImei throws SecurityException and the result is
     * ""; a null IMEI also becomes "".
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return DHCC_StringUtils.nullToEmpty(tm.getImei());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Returns "" when there is no active network, otherwise the type name reported by NetworkInfo.
     */
    public static String getProtocol(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
