package com.telmeren.xzxproject.util;

import android.content.Context;

/**
 * Unit conversions for views that set sizes in code.
 */
public class PxUtils {

    /**
     * Pixels to scaled pixels (sp) at the device's font scale.
     */
    public static float px2sp(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
