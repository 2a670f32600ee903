/*
 * Covers cross-cutting rules: message paging with a terminating footer, a refused storage
 * permission, a forced update dialog and network failures on the message list and the login. Each
 * test changes the server's store, its permissions or its running state before launching the
 * screen, because the screens read them as they start.
 */
package com.telmeren.xzxproject

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonObject
import com.telmeren.xzxproject.ui.activity.LoginActivity
import com.telmeren.xzxproject.ui.activity.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rules under the login, account, home and message jobs: paging, a refused permission, a forced update, no network. */
class RulesTest : AppTest() {

    /**
     * The 20 added messages get ids 101 to 120 and creation dates on the 1st to the 20th of one
     * month, two-digit padded. All of them belong to user "1001" under the login used below.
     */
    @Test
    fun messagesLoadPageByPageUntilAShortPageEndsLoadMore() {
        // 3 seeded + 20 more: pages of 10, 10 and 3.
        for (i in 1..20) server.store().messages.add(JsonObject().apply {
            addProperty("id", 100 + i)
            addProperty("userId", "1001")
            addProperty("mobilePhone", "13800000002")
            addProperty("messageType", "2")
            addProperty("messageSubTypeName", "提醒$i")
            addProperty("message", "第${i}条")
            addProperty("flag", "2")
            addProperty("createTime", String.format("2024-04-%02d 08:00:00", i))
        })
        loginAs("13800000002")
        val messages = launch(MessageActivity::class.java)
        val list = messages.findViewById<RecyclerView>(R.id.recycler)
        assertEquals(10, messages.mDataList.size)

        // The user scrolls to the bottom until the list stops growing.
        var last = -1
        // Each pass scrolls to the last adapter item and runs the looper for 100 ms. The loop ends
        // on the first pass where the loaded list did not grow, after the short third page.
        while (messages.mDataList.size != last) {
            last = messages.mDataList.size
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            idle(100)
        }

        val shown = messages.mDataList.map { it.id }
        // The pages together must match the store's own list for the user, in the same order.
        assertEquals(server.store().messagesOf("1001").map { it.get("id").asInt }, shown)
        // 23 distinct ids means no page was loaded twice.
        assertEquals(23, shown.toSet().size)
        // The adapter holds one more item than there are messages: the footer at position 23.
        assertEquals(24, list.adapter!!.itemCount)
        val footer = list.layoutManager!!.findViewByPosition(23) as TextView
        assertEquals("没有更多数据了", footer.text.toString())
    }

    @Test
    fun refusedStoragePermissionSkipsTheVersionCheckAndExplains() {
        // A newer version on the server: the check, if it ran, would offer it.
        server.store().version.addProperty("newVersion", "2")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val login = launch(LoginActivity::class.java)

        // Android asks the user, who refuses both.
        val asked = shadowOf(login).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Answers the activity's own permission request with a denial for every permission asked.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()

        val fm = (login as FragmentActivity).supportFragmentManager
        assertNull(fm.findFragmentByTag("updateDialogFragment"))
        assertNull(fm.findFragmentByTag("updateNoTextDialogFragment"))
        // Picks, among all shown dialogs, the one whose texts include the prompt title.
        val dialog = ShadowDialog.getShownDialogs().first { visibleTexts(it.window!!.decorView).contains("请求提示") }
        assertTrue(visibleTexts(dialog.window!!.decorView).contains("缺乏必要的权限:文件读写权限"))

        // Declining closes the app's screens.
        dialog.findViewById<View>(R.id.cancel).performClick()
        idle()
        // Declining the prompt finishes the login screen.
        assertTrue(login.isFinishing)
    }

    @Test
    fun versionBelowTheMinimumIsAForcedUpdateWithoutClose() {
        // A minimum version of "2" above the installed one makes the update forced.
        server.store().version.addProperty("newVersion", "3")
        server.store().version.addProperty("minVersion", "2")
        server.store().version.addProperty("updateDesc", "修复已知问题")
        val login = launch(LoginActivity::class.java) as FragmentActivity

        // A description under 14 characters takes the dialog without text.
        assertNull(login.supportFragmentManager.findFragmentByTag("updateDialogFragment"))
        val dialog = login.supportFragmentManager.findFragmentByTag("updateNoTextDialogFragment") as DialogFragment
        assertTrue(visibleTexts(dialog.requireView()).contains("V1.0.0"))
        // The dialog's close button is gone, so a forced update cannot be dismissed.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.select_pay_cancel).visibility)
    }

    @Test
    fun messagesThatFailToLoadStopTheSpinnerAndSayWhy() {
        loginAs("13800000002")
        // The server is stopped before the screen starts, so its first load already fails.
        server.stop()
        val messages = launch(MessageActivity::class.java)
        assertEquals("网络异常,请稍后重试", latestToast())
        assertFalse(messages.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing)
        // Only the empty-list text remains in the list.
        assertEquals(listOf("您还没有消息哦"), visibleTexts(messages.findViewById<View>(R.id.recycler)))
    }

    @Test
    fun loginWithoutNetworkShowsTheNetworkErrorAndStaysOnLogin() {
        val login = launch(LoginActivity::class.java)
        // The server is stopped after the login screen has started, so only the login request
        // itself fails.
        server.stop()
        login.findViewById<EditText>(R.id.et_phone).setText("13800000002")
        login.findViewById<EditText>(R.id.login_pwd_edit).setText("123456")
        // Ticks the terms checkbox before the button is clicked.
        login.findViewById<CheckBox>(R.id.login_service_cb).isChecked = true
        login.findViewById<View>(R.id.login_btn).performClick()
        idle()

        assertEquals("网络异常,请稍后重试", latestToast())
        // No next screen was started and the login screen is still open.
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }
}
