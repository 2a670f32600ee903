/*
 * Stand-in for the JPush Android SDK, which no registry serves: the push service can't be had, so
 * nothing is pushed; the app's receivers get what a test sends them. Push can be stopped and
 * resumed (one flag per process), and alias/tags registration succeeds (code 0), answered on the
 * main thread.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public final class JPushInterface {

    private static volatile boolean stopped = false;
    private static volatile boolean debug = false;

    private JPushInterface() {
    }

    public static void init(Context context) {
        if (debug) {
            Log.d("JPush", "init (no push service)");
        }
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
