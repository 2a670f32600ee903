/*
 * Stand-in for AndroidScreenAdaptation's ScreenAdapterTools, which no registry serves: the app
 * only calls init, which has nothing to do here; layouts are used at their own sizes.
 */
package com.yatoooon.screenadaptation;

import android.content.Context;

public final class ScreenAdapterTools {

    private ScreenAdapterTools() {
    }

    public static void init(Context context) {
    }
}
