/*
 * Stand-in for AndroidScreenAdaptation's ScreenAdapterTools, which no registry serves: the app
 * only calls init, so this records the context; layouts are used at their own sizes.
 */
package com.yatoooon.screenadaptation;

import android.content.Context;

public final class ScreenAdapterTools {

    private static Context context;

    private ScreenAdapterTools() {
    }

    public static void init(Context context) {
        ScreenAdapterTools.context = context.getApplicationContext();
    }
}
