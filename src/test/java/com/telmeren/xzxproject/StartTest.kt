/*
 * Launches the splash or main screen with and without a saved login and follows where each one
 * leads. The expired-login case also checks that the saved login is cleared.
 */
package com.telmeren.xzxproject

import com.blankj.utilcode.util.SPUtils
import com.telmeren.xzxproject.ui.activity.LoginActivity
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start, with and without a saved login, and a login the server no longer knows. */
class StartTest : AppTest() {

    @Test
    fun withoutSavedLoginSplashOpensLogin() {
        val splash = launch(SplashActivity::class.java)
        // The looper runs for 1100 ms before the next screen is checked.
        idle(1100)
        assertTrue(next(splash) is LoginActivity)
    }

    @Test
    fun savedLoginResumesOnMainWithThreeTabs() {
        loginAs("13800000002")
        val splash = launch(SplashActivity::class.java)
        idle(1100)
        val main = next(splash)
        assertTrue(main is MainActivity)
        val tabs = visibleTexts(main.findViewById<android.view.View>(R.id.bottom_nav))
        assertEquals(listOf("任务", "功能", "我的"), tabs)
    }

    @Test
    fun expiredLoginGoesBackToLogin() {
        loginAs("13800000002").token = "expired"
        val main = launch(MainActivity::class.java)
        assertTrue(next(main) is LoginActivity)
        // The saved login under "responseLoginBean" is reset to an empty string.
        assertEquals("", SPUtils.getInstance().getString("responseLoginBean"))
    }
}
