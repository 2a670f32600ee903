/*
 * Stand-in for the JPush Android SDK, which no registry serves: its log helper, writing to logcat.
 */
package cn.jpush.android.helper;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
