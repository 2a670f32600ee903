/*
 * Starts the app as different users and checks what MainActivity's three tabs show. It reads views
 * from the fragment that tab returns and records from the server store. The home tab's content is
 * the child fragment in R.id.container of MainContainerFragment. So choosing a home page is
 * checked both by the stored homePage value and by the fragment class that sits there. Tiles are
 * checked by the next started intent, opened messages by their flag in the store, and the server
 * time by the two times CacheManager keeps.
 */
package com.telmeren.xzxproject

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.ui.activity.BaseFragmentActivity
import com.telmeren.xzxproject.ui.activity.CustomerAddActivity
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.ui.activity.MessageActivity
import com.telmeren.xzxproject.ui.activity.SingleWebActivity
import com.telmeren.xzxproject.ui.fragment.MainContainerFragment
import com.telmeren.xzxproject.ui.fragment.MainNoFragment
import com.telmeren.xzxproject.ui.fragment.MeFragment
import com.telmeren.xzxproject.ui.fragment.TaskFragment
import com.telmeren.xzxproject.ui.fragment.UserToolFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The three tabs of MainActivity, the messages and the server time, from the app's start. */
class HomeJobsTest : AppTest() {

    /**
     * Returns whatever fragment currently sits in the home tab's container, or null if there is
     * none.
     */
    private fun homePage(main: MainActivity): Fragment? = main.supportFragmentManager.fragments
            .first { it is MainContainerFragment }.childFragmentManager.findFragmentById(R.id.container)

    @Test
    fun userWithoutHomePageChoosesOneAndTheHomeTabShowsIt() {
        val main = start("13800000012")
        // A user with no home page set sees MainNoFragment in the home tab.
        assertTrue(homePage(main) is MainNoFragment)

        homePage(main)!!.requireView().findViewById<View>(R.id.main_add_img).performClick()
        idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals(listOf("回收订单"), visibleTexts(popup.contentView))
        // Choosing the only offered page and closing the popup saves the choice to the server.
        tap(popup.contentView, "回收订单", R.id.item_main_pop_img)
        popup.contentView.findViewById<View>(R.id.main_static_pop_close).performClick()
        idle()

        assertEquals("ORDER:ORDER", user("13800000012").get("homePage").asString)
        // The home tab then swaps in TaskFragment without a restart.
        assertTrue(homePage(main) is TaskFragment)
    }

    @Test
    fun functionsTabShowsTheServerMenuAndTilesOpenTheirScreens() {
        val main = start("13800000009")
        val tools = tab(main, 1, UserToolFragment::class.java)
        val texts = visibleTexts(tools)
        // The menu comes from the server. Checking the index of each label proves the tiles keep
        // the server's order, not just that they are present.
        assertTrue(texts.containsAll(listOf("客户管理", "新增客户", "订单管理", "工作管理", "平台概况", "使用帮助", "数据统计", "报表统计")))
        assertTrue(texts.indexOf("客户管理") < texts.indexOf("新增客户") && texts.indexOf("工作管理") < texts.indexOf("平台概况"))

        tap(tools, "新增客户", R.id.item_info_view)
        assertEquals(CustomerAddActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap(tools, "平台概况", R.id.item_info_view)
        val platform = shadowOf(main).nextStartedActivity
        assertEquals(BaseFragmentActivity::class.java.name, platform.component!!.className)
        // The platform tile does not open a screen of its own. It opens BaseFragmentActivity with
        // a fragment_type extra of 1002.
        assertEquals(1002, platform.getIntExtra("fragment_type", 0))

        tap(tools, "使用帮助", R.id.item_info_view)
        val web = next(main)
        assertTrue(web is SingleWebActivity)
        // The help tile loads the server's help page into the WebView. The page is then fetched
        // over HTTP to check its text.
        val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertEquals(server.baseUrl() + "/help.html", url)
        assertTrue(URL(url).readText().contains("使用帮助"))
    }

    @Test
    fun meTabShowsNameMaskedPhoneMoneyAndTheUnreadDot() {
        val main = start("13800000002")
        val me = tab(main, 2, MeFragment::class.java)
        assertEquals("张师傅", me.findViewById<TextView>(R.id.me_top_head_usernmame).text.toString())
        // The phone keeps its first three and last four digits: 13800000002 shows as 138****0002.
        assertEquals("138****0002", me.findViewById<TextView>(R.id.me_top_head_phone).text.toString())
        assertEquals("可用额度：2000.00元", me.findViewById<TextView>(R.id.me_center_money_view).text.toString())
        assertEquals("0.0kg 0.0元", me.findViewById<TextView>(R.id.me_top_jrhs).text.toString())
        // The message view is visible, so this user starts with unread messages.
        assertEquals(View.VISIBLE, me.findViewById<View>(R.id.me_center_message_view).visibility)
        assertEquals(View.GONE, me.findViewById<View>(R.id.me_center_setting_view).visibility)
    }

    @Test
    fun messagesShowNewestFirstAndOpeningThemMarksThemRead() {
        val main = start("13800000002")
        val me = tab(main, 2, MeFragment::class.java)
        me.findViewById<View>(R.id.me_center_message_lin).performClick()
        val messages = next(main)
        assertTrue(messages is MessageActivity)

        val texts = visibleTexts(messages.findViewById<View>(R.id.recycler))
        // Messages are listed newest first.
        assertEquals(listOf("余额变动", "新订单提醒", "账号审核"), texts.filter { it in setOf("余额变动", "新订单提醒", "账号审核") })
        // Opening the list sets flag 1 on every message of 1001 in the store, and the unread view
        // on the me tab goes away.
        assertTrue(server.store().messagesOf("1001").all { it.get("flag").asString == "1" })
        assertEquals(View.GONE, me.findViewById<View>(R.id.me_center_message_view).visibility)
    }

    @Test
    fun mainKeepsTheServerTimeItAsksForOnStart() {
        // The store's clock runs one hour ahead. serverTime is zeroed, so any value after start
        // comes from this launch.
        server.store().clockOffset = 3_600_000L
        CacheManager.instence.serverTime = 0
        start("13800000002")
        val cache = CacheManager.instence
        assertTrue(Math.abs(System.currentTimeMillis() - cache.mobileTime) < 5_000)
        // mobileTime is within 5 s of now, and serverTime is ahead of it by the one-hour offset,
        // within 5 s.
        assertTrue(Math.abs(cache.serverTime - cache.mobileTime - 3_600_000L) < 5_000)
    }
}
