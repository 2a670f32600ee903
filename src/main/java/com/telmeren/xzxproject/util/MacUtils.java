package com.telmeren.xzxproject.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device identifiers sent as devCode at login and inside the personal QR code.
 */
public class MacUtils {

    /**
     * What Android reports to apps when the real address is hidden (Android 6 and later).
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    private static final String PREFS_NAME = "xzx_device";
    private static final String KEY_UNIQUE_ID = "uniqueId";

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff", or 02:00:00:00:00:00 when it
     * cannot be read.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    return DEFAULT_MAC;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }

    /**
     * A stable id of this install on this device: ANDROID_ID, or, where that is missing, a random
     * id made once and kept in the app's preferences.
     */
    @SuppressLint("HardwareIds")
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_UNIQUE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UNIQUE_ID, id).apply();
        }
        return id;
    }
}
