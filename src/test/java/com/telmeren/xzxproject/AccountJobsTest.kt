/*
 * Drives the account screens reached from the Me tab under Robolectric, against the backend that
 * AppTest starts for each test, and checks toasts, screen titles and the records the backend
 * stored. Most tests begin with settings(), which logs in, opens MainActivity, switches to the
 * third bottom-bar tab and taps the settings row. next() then starts whatever activity that screen
 * asked for, and the cast to the expected class fails if another screen opened. The title helper
 * reads a screen's header, and tapRow taps list rows by sending real touch events.
 */
package com.telmeren.xzxproject

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.data.network.Const
import com.telmeren.xzxproject.server.BackendServer
import com.telmeren.xzxproject.server.Crypto
import com.telmeren.xzxproject.ui.activity.AboutActivity
import com.telmeren.xzxproject.ui.activity.FindPwdActivity
import com.telmeren.xzxproject.ui.activity.LoginActivity
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.ui.activity.MyHelpActivity
import com.telmeren.xzxproject.ui.activity.MyRobotListActivity
import com.telmeren.xzxproject.ui.activity.SettingsActivity
import com.telmeren.xzxproject.ui.activity.SingleWebActivity
import com.telmeren.xzxproject.ui.activity.UpdatePwdActivity
import com.telmeren.xzxproject.ui.dialog.UpdateDialogFragment
import com.telmeren.xzxproject.ui.server.UpdateService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** The account jobs behind the Me tab and Settings. */
class AccountJobsTest : AppTest() {

    /**
     * Every screen passed in must contain a TextView with id order_detail_title, or reading its
     * text throws a NullPointerException.
     */
    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.order_detail_title).text.toString()

    /** Logs in, opens Main, goes to the "我的" tab and taps "设置". */
    private fun settings(phone: String): SettingsActivity {
        // The login has to be cached in CacheManager and SPUtils before MainActivity is created.
        loginAs(phone)
        val main = launch(MainActivity::class.java)
        // Child 2 is the third entry of the bottom bar. idle() runs the tab switch's posted work
        // before the row is looked up.
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(2).performClick()
        idle()
        click(main, R.id.me_center_sz_lin)
        // This throws a ClassCastException if the tap opened anything other than SettingsActivity.
        return next(main) as SettingsActivity
    }

    /** Taps a row of a list as a finger does. */
    private fun tapRow(list: RecyclerView, position: Int) {
        // Only rows that are laid out have a view, so both !! throw if the list has no layout
        // manager or the position is off screen.
        val row = list.layoutManager!!.findViewByPosition(position)!!
        // The touch lands on the row's centre in the list's coordinates. For example, a row with
        // left 0 and width 400 gives x = 200.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        // Both events share one down time, and the up follows 50 ms later at the same point. Going
        // through dispatchTouchEvent lets any touch handling the list installed see a tap.
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun changeLoginPasswordBySmsCodeThenLogInWithIt() {
        // also taps the row first, so that next() finds the intent the row started.
        val find = next(settings("13800000002").also { click(it, R.id.me_center_login_pwd_lin) }) as FindPwdActivity
        assertEquals("重置密码", title(find))
        type(find, R.id.login_phone_edit, "13800000002")
        // Asking for a code makes the backend keep one, which lastSmsCode reads back below.
        click(find, R.id.login_pwd_code)
        assertEquals("验证码发送成功", latestToast())

        type(find, R.id.find_code_edit, BackendServer.lastSmsCode("13800000002"))
        type(find, R.id.find_pwd_edit, "abc789")
        // The confirmation is one character short, so the mismatch toast appears and the screen
        // stays open for the retype.
        type(find, R.id.find_again_pwd_edit, "abc78")
        click(find, R.id.find_pwd_btn)
        assertEquals("两次密码输入不一致", latestToast())
        type(find, R.id.find_again_pwd_edit, "abc789")
        click(find, R.id.find_pwd_btn)

        assertEquals("密码修改成功", latestToast())
        assertTrue(find.isFinishing)
        // The login password is stored as typed, and a fresh login with it must return user 1001.
        assertEquals("abc789", user("13800000002")["password"].asString)
        assertEquals("1001", loginAs("13800000002", "abc789").userId)
    }

    @Test
    fun userWithoutPayPasswordSetsOne() {
        // The same row opens UpdatePwdActivity for this user, while it opens the SMS reset screen
        // in payPasswordIsResetBySmsCode.
        val set = next(settings("13800000012").also { click(it, R.id.me_center_pay_pwd_lin) }) as UpdatePwdActivity
        assertEquals("支付密码", title(set))
        type(set, R.id.find_pwd_edit, "12345")
        click(set, R.id.find_pwd_btn)
        // Five digits are refused with the length message while the confirmation is still empty,
        // so length is checked first.
        assertEquals("密码只能为6位整数!!", latestToast())

        type(set, R.id.find_pwd_edit, "135790")
        type(set, R.id.find_again_pwd_edit, "135790")
        click(set, R.id.find_pwd_btn)

        assertEquals("支付密码设置成功!!", latestToast())
        assertTrue(set.isFinishing)
        // The backend keeps Crypto.payHash of the digits, not the digits themselves.
        assertEquals(Crypto.payHash("135790"), user("13800000012")["payPassword"].asString)
    }

    @Test
    fun payPasswordIsResetBySmsCode() {
        val reset = next(settings("13800000002").also { click(it, R.id.me_center_pay_pwd_lin) }) as FindPwdActivity
        assertEquals("重置支付密码", title(reset))
        type(reset, R.id.login_phone_edit, "13800000002")
        click(reset, R.id.login_pwd_code)
        type(reset, R.id.find_code_edit, BackendServer.lastSmsCode("13800000002"))
        type(reset, R.id.find_pwd_edit, "246802")
        type(reset, R.id.find_again_pwd_edit, "246802")
        click(reset, R.id.find_pwd_btn)

        assertEquals("支付密码修改成功", latestToast())
        assertTrue(reset.isFinishing)
        assertEquals(Crypto.payHash("246802"), user("13800000002")["payPassword"].asString)
    }

    @Test
    fun logOutClearsTheLoginAndOpensLogin() {
        val settings = settings("13800000002")
        click(settings, R.id.login_out_btn)
        // The logout prompt is a plain Dialog. Its text is checked before its comfirm button is
        // tapped.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(visibleTexts(dialog.window!!.decorView).contains("确认要退出当前账号吗？"))
        dialog.findViewById<View>(R.id.comfirm).performClick()
        idle()

        assertTrue(next(settings) is LoginActivity)
        assertTrue(settings.isFinishing)
        // Both copies of the login that loginAs wrote are checked: the CacheManager field and the
        // SPUtils entry.
        assertNull(CacheManager.instence.loginResponsBean)
        assertEquals("", SPUtils.getInstance().getString("responseLoginBean"))
    }

    @Test
    fun newerVersionIsOfferedAndItsPackageDownloaded() {
        // The stored version record is edited before MainActivity starts, so the update dialog is
        // already present right after launch.
        server.store().version.addProperty("newVersion", "2")
        server.store().version.addProperty("apkMd5", "1.1.0")
        val app = RuntimeEnvironment.getApplication()
        // The user has allowed this app to install packages (Settings → install unknown apps).
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        loginAs("13800000002")
        val main = launch(MainActivity::class.java)

        // The cast fails if no fragment with this tag was added at launch.
        val dialog = main.supportFragmentManager.findFragmentByTag("updateDialogFragment") as UpdateDialogFragment
        assertTrue(visibleTexts(dialog.requireView()).contains("V1.1.0"))
        dialog.requireView().findViewById<View>(R.id.dialog_get_tack_ok).performClick()
        idle()
        assertEquals("开始下载", latestToast())

        // The system runs the service the app started (after the collector's location service).
        val start = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == UpdateService::class.java.name }
        // The download URL is the backend's file route under this test's base URL.
        val apkUrl = start.getStringExtra("updateUrl")!!
        assertEquals(server.baseUrl() + "/files/app.apk", apkUrl)
        // The downloaded package is expected at this path, and its bytes are compared with the
        // served file at the end.
        val apk = File(Const.getExtraDataDir(), "xzx_preject.apk")
        // The package parser's part: the downloaded archive declares this app, signed like it.
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // The archive info is built from this same array, so the installed app and the downloaded
        // archive report the same signatures.
        installed.signatures = arrayOf(Signature("0123456789abcdef"))
        shadowOf(app.packageManager).setPackageArchiveInfo(apk.absolutePath,
                PackageInfo().apply { packageName = app.packageName; signatures = installed.signatures })
        // The service is created and started by hand with the captured intent. The install intent
        // does not appear at once, hence the loop below.
        Robolectric.buildService(UpdateService::class.java, start).create().startCommand(0, 1)

        var install: Intent? = null
        // The loop polls up to 100 times at 100 ms intervals, about ten seconds, and runs the main
        // looper each round. If nothing was started, install stays null and the !! below throws.
        for (i in 0 until 100) {
            idle()
            install = shadowOf(app).nextStartedActivity
            if (install != null) break
            Thread.sleep(100)
        }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // Byte-for-byte equality with a second fetch of the same URL shows the whole file was
        // written.
        assertTrue(apk.readBytes().contentEquals(URL(apkUrl).readBytes()))
    }

    @Test
    fun myDevicesListsTheServersDevicesOfTheUser() {
        val devices = next(settings("13800000002").also { click(it, R.id.me_center_device_lin) }) as MyRobotListActivity
        val stored = server.store().devicesOf("1001")
        val list = devices.findViewById<RecyclerView>(R.id.recycler)
        // The adapter count includes rows that are not laid out, while visibleTexts sees only the
        // drawn ones.
        assertEquals(stored.size, list.adapter!!.itemCount)
        val texts = visibleTexts(list)
        assertTrue(texts.containsAll(listOf("HUAWEI P40 Pro", "Android 10")))
    }

    @Test
    fun aboutShowsItsRowsAndHelpPagesLoadTheirUrl() {
        val about = next(settings("13800000002").also { click(it, R.id.me_center_about_lin) }) as AboutActivity
        val rows = about.findViewById<RecyclerView>(R.id.about_recycle)
        // Exactly four rows in this order. visibleTexts returns them in view order.
        assertEquals(listOf("特别声明", "使用帮助", "给我评分", "隐私政策"), visibleTexts(rows))
        assertTrue(visibleTexts(about).contains("For Android V" + about.packageManager.getPackageInfo(about.packageName, 0).versionName))
        // Position 3 is the fourth row, the privacy policy. Position 1 opens the help screen.
        tapRow(rows, 3)
        val privacy = next(about) as SingleWebActivity
        assertEquals("隐私政策", title(privacy))
        assertEquals("https://app.vendor.example/fwxy.html", shadowOf(privacy.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)

        // AboutActivity is still alive, so its list can be tapped again after the web page opened.
        tapRow(rows, 1)
        val help = next(about) as MyHelpActivity
        click(help, R.id.help_top_one_title)
        val howToOrder = next(help) as SingleWebActivity
        assertEquals("如何下单", title(howToOrder))
        assertEquals("https://app.vendor.example/fwxy.html", shadowOf(howToOrder.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
