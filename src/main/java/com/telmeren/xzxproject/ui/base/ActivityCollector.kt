package com.telmeren.xzxproject.ui.base

import android.app.Activity
import android.os.Process

/**
 * Keeps the open activities so that logout, exit and the crash handler can close them all.
 * BaseActivity registers itself; activities with another base call add/remove themselves.
 */
object ActivityCollector {

    private val activities = ArrayList<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * Finishes every registered activity. With killProcess true the app's own process is ended as
     * well (exit paths, crash handler); false only closes the screens (logout before the login
     * screen opens).
     */
    @JvmStatic
    fun removeAllActivity(killProcess: Boolean) {
        // A copy, because finishing runs onDestroy, which may remove entries while we iterate.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activities.clear()
        if (killProcess) {
            // Not System.exit: only the app process is signalled (under Robolectric this is a no-op).
            Process.killProcess(Process.myPid())
        }
    }
}
