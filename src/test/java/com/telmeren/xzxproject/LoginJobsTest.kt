/*
 * Drives the login screens through their views and checks the results in toasts, in the next
 * started activity, in the cached login and in the server's stored users. The logIn helper fills
 * phone, password and the agreement box, taps login, then runs idle so queued work settles before
 * any assertion. WeChat sign-in takes two steps: tapping the WeChat row sends an auth request,
 * then weChatGrants plays the callback screen with a granted code. BackendServer.openIdFor maps
 * that code to an openId.
 */
package com.telmeren.xzxproject

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.server.BackendServer
import com.telmeren.xzxproject.ui.activity.FindPwdActivity
import com.telmeren.xzxproject.ui.activity.LoginActivity
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The service agreement, password login, WeChat login and bind, password recovery. */
class LoginJobsTest : AppTest() {

    /**
     * Replaces the whole text of the EditText with the id; used on both the login and the password
     * recovery screens.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Fills the login form as the user does and taps the login button. */
    private fun logIn(login: Activity, phone: String, pwd: String, agree: Boolean = true) {
        login.type(R.id.et_phone, phone)
        login.type(R.id.login_pwd_edit, pwd)
        login.findViewById<CheckBox>(R.id.login_service_cb).isChecked = agree
        login.findViewById<View>(R.id.login_btn).performClick()
        idle()
    }

    /**
     * Finds the agreement dialog by its fragment tag. The nullable cast turns a missing fragment
     * into null, which is how the tests see that the dialog was dismissed or never shown.
     */
    private fun serviceDialog(login: Activity) =
            (login as FragmentActivity).supportFragmentManager.findFragmentByTag("serviceDialogFragment") as DialogFragment?

    @Test
    fun serviceAgreementShowsOnFirstOpenAndTicksOrUnticksTheBox() {
        val login = launch(LoginActivity::class.java)
        val box = login.findViewById<CheckBox>(R.id.login_service_cb)
        // On the first launch the dialog is already there with no tap, so the non-null assertion
        // is itself part of the check.
        var dialog = serviceDialog(login)!!
        val web = dialog.requireView().findViewById<FrameLayout>(R.id.dialog_service_framleyout).getChildAt(0) as WebView
        assertEquals("https://service.example/fwxy.html", shadowOf(web).lastLoadedUrl)
        assertTrue(visibleTexts(dialog.requireView()).containsAll(listOf("同意", "拒绝")))

        // The button with id dialog_service_cancel ticks the box and removes the dialog; the
        // refuse button below unticks it.
        dialog.requireView().findViewById<View>(R.id.dialog_service_cancel).performClick()
        idle()
        assertTrue(box.isChecked)
        assertNull(serviceDialog(login))

        // Tapping the agreement title reopens the same dialog on demand.
        login.findViewById<View>(R.id.login_service_title).performClick()
        idle()
        dialog = serviceDialog(login)!!
        dialog.requireView().findViewById<View>(R.id.dialog_service_refuse).performClick()
        idle()
        assertFalse(box.isChecked)

        // Only the first open shows it by itself.
        assertNull(serviceDialog(launch(LoginActivity::class.java)))
    }

    @Test
    fun loginWithPhoneAndPasswordOpensMainAndKeepsTheLogin() {
        val login = launch(LoginActivity::class.java)
        logIn(login, "13800000002", "123456")
        assertTrue(ShadowToast.showedCustomToast("登录成功", android.R.id.message))
        assertTrue(next(login) is MainActivity)
        assertEquals("1001", CacheManager.instence.loginResponsBean!!.userId)
    }

    @Test
    fun loginErrorsShowTheCheckOrTheServersMessage() {
        val login = launch(LoginActivity::class.java)
        // The checks run in order: an empty phone is reported before the agreement box. Only a
        // filled, agreed form reaches the server, whose own message comes back for the wrong
        // password.
        logIn(login, "", "123456")
        assertEquals("手机号码不能为空!", latestToast())
        logIn(login, "13800000002", "123456", agree = false)
        assertEquals("请先阅读并同意服务协议!", latestToast())
        logIn(login, "13800000002", "wrong1")
        assertEquals("账号或密码错误", latestToast())
        // None of the three failed attempts started a screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    /** WeChat's part: it opens the app's callback screen and hands it the granted sign-in. */
    private fun weChatGrants(code: String) {
        // setup drives the callback activity through its lifecycle. onResp with errCode 0 carries
        // the code, and the screen finishes once it has handed the result on.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { errCode = 0; this.code = code })
        idle()
        assertTrue(entry.isFinishing)
    }

    @Test
    fun weChatLoginOfABoundUserOpensMain() {
        val sent = recordWeChat()
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.login_wechat_lin).performClick()
        // Exactly one request went out, and it asks for the user-info scope.
        assertEquals("snsapi_userinfo", (sent.single().first as SendAuth.Req).scope)

        weChatGrants("wx-zhang")
        assertTrue(next(login) is MainActivity)
        assertEquals("1001", CacheManager.instence.loginResponsBean!!.userId)
    }

    @Test
    fun weChatLoginOfAnUnboundUserBindsAtThePasswordLogin() {
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.login_wechat_lin).performClick()
        weChatGrants("wx-new")

        val bind = next(login)
        assertTrue(bind is LoginActivity)
        // An unbound WeChat login reopens LoginActivity with the openId as an intent extra and the
        // WeChat row hidden.
        assertEquals(BackendServer.openIdFor("wx-new"), bind.intent.getStringExtra("openId"))
        assertEquals(View.GONE, bind.findViewById<View>(R.id.login_wechat_lin).visibility)
        assertTrue(visibleTexts(bind).containsAll(listOf("该微信尚未绑定账号,登录后完成绑定", "完成")))

        // Logging in from this screen stores the openId on that account, so its server row holds
        // the value openIdFor derives from the code.
        logIn(bind, "13800000012", "123456")
        assertTrue(next(bind) is MainActivity)
        assertEquals(BackendServer.openIdFor("wx-new"), user("13800000012").get("openId").asString)
    }

    @Test
    fun forgottenPasswordIsReplacedWithAnSmsCode() {
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.login_reset_pwd).performClick()
        val find = next(login)
        assertTrue(find is FindPwdActivity)
        assertTrue(visibleTexts(find).contains("找回密码"))

        find.type(R.id.login_phone_edit, "13800000004")
        find.findViewById<View>(R.id.login_pwd_code).performClick()
        assertEquals("验证码发送成功", latestToast())
        // The code comes from the server's record of the last SMS sent to that phone.
        find.type(R.id.find_code_edit, BackendServer.lastSmsCode("13800000004")!!)
        find.type(R.id.find_pwd_edit, "654321")
        find.type(R.id.find_again_pwd_edit, "654321")
        find.findViewById<View>(R.id.find_pwd_btn).performClick()
        assertEquals("密码修改成功", latestToast())
        assertTrue(find.isFinishing)

        // The new password now logs in, returning user 1003.
        assertEquals("1003", loginAs("13800000004", "654321").userId)
    }
}
