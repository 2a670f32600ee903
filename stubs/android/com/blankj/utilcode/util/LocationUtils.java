/*
 * Replacement for utilcode 1.x's com.blankj.utilcode.util.LocationUtils, which the served
 * utilcodex 1.31.1 no longer has: asks Android's LocationManager whether GPS is on and opens the
 * system location settings.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public final class LocationUtils {

    private LocationUtils() {
    }

    public static boolean isGpsEnabled() {
        LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
