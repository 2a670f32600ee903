/*
 * Exercises a collector's order work end to end under Robolectric. Each test fakes a GPS fix and a
 * login, launches MainActivity, and moves through TaskFragment's pager tabs and the screens they
 * open. It then checks both the visible texts and the rows in the test server's store. Views are
 * found by locating a visible text and climbing parents until a given id appears, and every click
 * is followed by idle(). Tests also edit store rows directly to set up conflicts, balances and new
 * orders, so later steps in a test depend on the state that earlier steps left.
 */
package com.telmeren.xzxproject

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telmeren.xzxproject.server.Crypto
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.ui.activity.MyCodeActivity
import com.telmeren.xzxproject.ui.activity.OrderCompleteDetailActivity
import com.telmeren.xzxproject.ui.activity.OrderDetailActivity
import com.telmeren.xzxproject.ui.activity.OrderRecycleListActivity
import com.telmeren.xzxproject.ui.activity.OrderServerActivity
import com.telmeren.xzxproject.ui.activity.ScanResultActivity
import com.telmeren.xzxproject.ui.fragment.MainContainerFragment
import com.telmeren.xzxproject.ui.fragment.MeFragment
import com.telmeren.xzxproject.ui.fragment.TaskFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** A collector's order work from the app's start (MainActivity, home tab = TaskFragment). */
class OrderJobsTest : AppTest() {

    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Logs the collector in with the phone's GPS on at a spot near the seed orders; opens Main as Splash does. */
    private fun startCollector(phone: String = "13800000002"): MainActivity {
        // Enabling the provider and seeding a last-known fix happen before login and launch, so
        // anything that reads the location at startup already finds one.
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val here = Location(LocationManager.GPS_PROVIDER)
        here.latitude = 30.27
        here.longitude = 120.12
        // The fix is stamped with the current time rather than left at zero.
        here.time = System.currentTimeMillis()
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        loginAs(phone)
        return launch(MainActivity::class.java)
    }

    /**
     * Two levels of fragments: MainContainerFragment in the activity, then TaskFragment among its
     * children; first() throws NoSuchElementException if either is missing.
     */
    private fun tasks(main: MainActivity): TaskFragment = main.supportFragmentManager.fragments
            .first { it is MainContainerFragment }.childFragmentManager.fragments.first { it is TaskFragment } as TaskFragment

    /** Shows the tab (0 new, 1 in service, 2 awaiting stock-in, 3 done, 4 cancelled) and returns its page. */
    private fun tab(main: MainActivity, index: Int): Fragment {
        val task = tasks(main)
        // Switching the pager page takes effect only after idle(), so the page lookup below comes
        // after it.
        task.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index
        idle()
        // Several pages can exist at once. The "type" argument picks the page for this index, and
        // isAdded skips any page that is no longer attached.
        return task.childFragmentManager.fragments.first { it.arguments?.getInt("type") == index && it.isAdded }
    }

    private fun refresh(page: Fragment) {
        (page as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    /** The view with the id that holds the text, or is its nearest relative. */
    private fun near(root: View, text: String, id: Int): View {
        // If the text is absent, the error lists every visible text so the failure shows what the
        // screen held.
        var v: View = textView(root, text) ?: throw AssertionError("no \"$text\" in ${visibleTexts(root)}")
        // The climb stops at the first ancestor whose subtree holds the id. For a list row, that
        // is the row itself, so the view returned is that row's control and not another row's. If
        // no ancestor holds the id, the cast of a non-View parent fails.
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    private fun click(v: View) {
        // Every click is paired with idle(), and the assertions that follow rely on that pairing.
        v.performClick()
        idle()
    }

    /**
     * The dialog is looked up only in the activity's own fragment manager. A missing tag makes the
     * cast fail, and dialogs hosted in a fragment's child manager are not found here.
     */
    private fun dialog(host: FragmentActivity, tag: String): View =
            (host.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    private fun popup(): View = shadowOf(app).latestPopupWindow.contentView

    /** Confirms the app's ComfirmDialogHelper dialog. */
    private fun confirm() = click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.comfirm))

    /**
     * Tests edit the returned row in place to set up server state, as in the refused-grab test,
     * and read it again after actions.
     */
    private fun order(id: String): JsonObject = server.store().find("orders", "orderId", id)

    /** Delivers a JPush notification to the app's receivers as JPush would (the sound plays on the stand-in media player). */
    private fun push(extra: String) {
        // Media info is supplied for any data source so that the sound played on receipt can be
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The broadcast is limited to the app's package, so only the app's own receivers get it;
        // the extra carries the JSON payload.
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.packageName)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.EXTRA", extra))
        idle()
    }

    private fun openServe(main: MainActivity, name: String): OrderServerActivity {
        click(near(tab(main, 1).requireView(), name, R.id.item_child_task_view))
        // The row click opens the serve screen; next(main) returns it for the calling test.
        return next(main) as OrderServerActivity
    }

    /** Weighs the first item of the first category: its row opens the pad; digits, then OK. */
    private fun weigh(serve: OrderServerActivity, digits: String) {
        // Dialog fragments are excluded because the weight pad and payment dialogs are fragments
        // too; the page with a view is the one showing items.
        val grade = serve.supportFragmentManager.fragments.first { it.isAdded && it.view != null && it !is DialogFragment }
        // The row is found by its price label, which is what fixes the rate used in the money
        // check.
        click(near(grade.requireView(), "1.2元/kg", R.id.item_info_cons))
        val pad = dialog(serve, "PutWeightDialogFragment")
        // Only the digits 0, 1, 2 and 5 and the dot are mapped, so any other character makes
        // getValue throw NoSuchElementException.
        val keys = mapOf('0' to R.id.dialog_put_weight_0, '1' to R.id.dialog_put_weight_1, '2' to R.id.dialog_put_weight_2,
                '5' to R.id.dialog_put_weight_5, '.' to R.id.dialog_put_weight_d)
        // For "10", the keys 1 and 0 are clicked, then OK. At 1.2 per kg this gives the 12.0 shown
        // on the bottom bar.
        digits.forEach { click(pad.findViewById(keys.getValue(it))) }
        click(pad.findViewById(R.id.dialog_weight_btn))
    }

    /** Bottom bar → summary popup "确认" → pay choice (first row) → pay password pad. */
    private fun payWith(serve: OrderServerActivity, pwd: String) {
        click(serve.findViewById(R.id.order_server_bottom_money_btn))
        click(popup().findViewById(R.id.order_server_cnacel_text))
        click(dialog(serve, "GetTaskDialogFragment").findViewById(R.id.select_pay_commit))
        val pad = dialog(serve, "PutPasswordDialogFragment")
        val keys = intArrayOf(R.id.layout_keyboard_0, R.id.layout_keyboard_1, R.id.layout_keyboard_2, R.id.layout_keyboard_3,
                R.id.layout_keyboard_4, R.id.layout_keyboard_5, R.id.layout_keyboard_6, R.id.layout_keyboard_7,
                R.id.layout_keyboard_8, R.id.layout_keyboard_9)
        // Each digit maps by its offset from '0', for example '6' − '0' = 6, the seventh key. A
        // non-digit gives a wrong index or an out-of-bounds error.
        pwd.forEach { click(pad.findViewById(keys[it - '0'])) }
    }

    @Test
    fun collectorSeesNewOrdersNearbyAndGrabsOne() {
        val main = startCollector()
        val fresh = tab(main, 0)
        val texts = visibleTexts(fresh.requireView())
        // The seed order rows and the grab button label must all be visible on the new-orders
        // page.
        assertTrue(texts.toString(), texts.containsAll(listOf("陈阿姨", "刘先生", "抢单")))

        click(near(fresh.requireView(), "陈阿姨", R.id.item_child_task_commit))
        // This dialog lives in the page's child fragment manager, so the dialog() helper, which
        // searches the activity, is not used.
        click((fresh.childFragmentManager.findFragmentByTag("GetTaskDialogFragment") as DialogFragment)
                .requireView().findViewById(R.id.dialog_get_tack_ok))

        assertEquals("接单成功", latestToast())
        // Status "2" and receiver "1001" mark the order as taken by the logged-in collector, whose
        // userId is "1001" in the QR test.
        assertEquals("2", order("O202612160001").get("orderStatus").asString)
        assertEquals("1001", order("O202612160001").get("receiver").asString)
        // The grab opened the order's trace; the app tracks it (the server's trace/findByReceiver answers the same ids).
        val trace = server.store().find("traces", "orderId", "O202612160001")
        // trids is read as a comma-separated list that must include the new trace's id.
        assertTrue(XzxApplication.trids.split(",").contains(trace.get("traceId").asString))
        assertTrue(visibleTexts(tab(main, 1).requireView()).contains("陈阿姨"))
        // The same order must now appear in tab 1 and no longer in tab 0.
        assertFalse(visibleTexts(fresh.requireView()).contains("陈阿姨"))
    }

    @Test
    fun callAndNavigateToTheCustomerOfAnOrderInService() {
        val main = startCollector()
        val serving = tab(main, 1).requireView()
        click(near(serving, "赵女士", R.id.item_child_task_new_bottom_right_liean))
        // The call button asks for confirmation first, and the dial intent is started only after
        // confirm().
        confirm()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900000003", dial.data.toString())

        click(near(serving, "赵女士", R.id.item_child_task_new_bottom_left_liean))
        // No map application resolves in this environment, so a toast appears instead of a started
        // activity.
        assertEquals("您的手机还没有安装地图应用,请先到市场下载!", latestToast())
    }

    @Test
    fun markAnOrderInServiceWithAReason() {
        val main = startCollector()
        val serving = tab(main, 1).requireView()
        near(serving, "赵女士", R.id.item_child_task_view).performLongClick()
        idle()
        val window = popup()
        click(window.findViewById(R.id.item_child_task_commit))
        // Committing before choosing a reason only shows a toast; the popup stays open for the
        // next clicks.
        assertEquals("您还没有选择标记原因!", latestToast())

        click(near(window, "客户不在家", R.id.item_order_server_view))
        click(window.findViewById(R.id.item_child_task_commit))
        // The result toast can arrive after a single idle() has returned. The loop waits up to
        // about 2.5 s (50 tries × 50 ms), and then the assertion reports whatever toast was last
        // shown.
        for (i in 0 until 50) { if (latestToast() == "标记成功") break; Thread.sleep(50); idle() }
        assertEquals("标记成功", latestToast())
        assertEquals("客户不在家", order("O202612160003").get("remark").asString)
        // The list shows the new remark only after a refresh reloads the rows.
        refresh(tab(main, 1))
        assertTrue(visibleTexts(tab(main, 1).requireView()).contains("客户不在家"))
    }

    @Test
    fun weighPayAndCompleteAnOrderThatJoinsTheWaitingLoad() {
        val main = startCollector()
        val serve = openServe(main, "赵女士")
        weigh(serve, "10")
        // 10 kg × 1.2 = 12.0, shown before any payment.
        assertEquals("12.0", serve.findViewById<TextView>(R.id.order_server_bottom_money_number).text.toString())

        payWith(serve, "123456")

        assertEquals("订单操作成功", latestToast())
        assertTrue(serve.isFinishing)
        val o = order("O202612160003")
        assertEquals("4", o.get("orderStatus").asString)
        assertEquals("12.00", o.get("money").asString)
        // 488.00 is the balance left after the 12.00 payment.
        assertEquals("488.00", user("13800000002").get("money").asString)
        val load = server.store().find("storages", "storageId", "S100")
        assertEquals(o.get("storageId").asString, "S100")
        assertTrue(load.getAsJsonArray("orderIds").toString().contains("O202612160003"))
        // The waiting load's recycleMoney of 24.00 includes this order's 12.00.
        assertEquals("24.00", load.get("recycleMoney").asString)
        // Status "4" puts the order in tab 2, awaiting stock-in.
        assertTrue(visibleTexts(tab(main, 2).requireView()).contains("赵女士"))
    }

    @Test
    fun cancelAnOrderInServiceWithAReason() {
        val main = startCollector()
        val serve = openServe(main, "赵女士")
        click(serve.findViewById(R.id.order_detail_cancel_order))
        confirm()
        // A toast appears after confirming, and only then does the reason dialog open.
        assertEquals("订单操作成功", latestToast())
        val reasons = dialog(serve, "CancelReasonDialogFragment")
        click(reasons.findViewById(R.id.dialog_cancel_one_lin))
        click(reasons.findViewById(R.id.select_pay_commit))

        assertEquals("提交成功", latestToast())
        assertTrue(serve.isFinishing)
        // Reason one sets status "6" and moves the order to the cancelled tab.
        assertEquals("6", order("O202612160003").get("orderStatus").asString)
        assertEquals("客户取消订单", order("O202612160003").get("cancelReasonName").asString)
        assertTrue(visibleTexts(tab(main, 4).requireView()).contains("赵女士"))
    }

    @Test
    fun detailsOfAnOrderAwaitingStockInAndOfACancelledOne() {
        val main = startCollector()
        click(near(tab(main, 2).requireView(), "孙先生", R.id.item_child_task_view))
        val waiting = next(main) as OrderDetailActivity
        val texts = visibleTexts(waiting)
        // The name is matched by prefix because the detail line appends more text after it.
        assertTrue(texts.toString(), texts.contains("黄板纸") && texts.any { it.startsWith("孙先生") })
        click(waiting.findViewById(R.id.order_detail_back))
        assertTrue(waiting.isFinishing)

        // The cancelled order's name is read from the store instead of being written into the
        // test.
        val name = order("O202612130006").get("relaName").asString
        click(near(tab(main, 4).requireView(), name, R.id.item_child_task_view))
        val cancelled = next(main)
        assertTrue(visibleTexts(cancelled).toString(), visibleTexts(cancelled).any { it.startsWith(name) })
    }

    @Test
    fun completedLoadsShowTheirStockInAndTheirOrders() {
        val main = startCollector()
        val done = tab(main, 3).requireView()
        // A completed load is found by its time text, since its row shows no customer name.
        click(near(done, "2026-12-14 16:00:00", R.id.item_child_task_view))
        val detail = next(main) as OrderCompleteDetailActivity
        assertTrue(visibleTexts(detail).toString(), visibleTexts(detail).contains("黄板纸"))

        click(detail.findViewById(R.id.order_commit_bottom_order_detail))
        val orders = next(detail) as OrderRecycleListActivity
        assertTrue(visibleTexts(orders).toString(), visibleTexts(orders).containsAll(listOf("回收物品：黄板纸", "客户姓名：周女士")))
    }

    @Test
    fun myQrCodeCarriesTheServerAlignedTimeAndMainShowsItWhileALoadWaits() {
        // The server clock is set one hour (3,600,000 ms) ahead of the device clock.
        server.store().clockOffset = 3_600_000L
        val main = startCollector()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_code).visibility)
        // Setting the load's status to "1" and refreshing hides the main code button, which was
        // visible before.
        server.store().find("storages", "storageId", "S100").addProperty("status", "1")
        click(main.findViewById(R.id.main_refresh))
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_code).visibility)

        val me = main.supportFragmentManager.fragments.first { it is MeFragment }
        // The third bottom-bar child opens the "me" page that holds the code button.
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(2).performClick()
        idle()
        click(me.requireView().findViewById(R.id.me_top_head_code))
        val code = next(main) as MyCodeActivity
        idle(100)
        val bitmap = (code.findViewById<ImageView>(R.id.dialog_code_imageview).drawable as BitmapDrawable).bitmap
        val text = decode(bitmap)
        // The decoded text starts with a comma, and the rest is passed to Crypto.decrypt.
        assertTrue(text.startsWith(","))
        val json = com.google.gson.JsonParser.parseString(Crypto.decrypt("CODE_KEY_16CHARS", text.substring(1))).asJsonObject
        assertEquals("1001", json.get("userId").asString)
        // The timestamp must be more than 3,500,000 ms ahead of the device clock. This shows the
        // server offset was applied, and the 100,000 ms margin allows for time spent in the test.
        assertTrue(json.get("timestamp").asLong - System.currentTimeMillis() > 3_500_000L)
    }

    private fun decode(bitmap: Bitmap): String {
        val px = IntArray(bitmap.width * bitmap.height)
        // The stride equals the width, so the pixels are packed row by row with no gaps.
        bitmap.getPixels(px, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The code as drawn, not as a camera sees it: read it as a pure barcode.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, px))),
                mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    @Test
    fun weighStationPushesOpenTheirResultScreens() {
        val main = startCollector()
        push("{\"scan\":{\"type\":\"1\",\"code\":\"0\",\"emptyWeight\":\"1500\",\"createTime\":\"2026-12-17 08:00:00\"}}")
        val clockIn = next(main) as ScanResultActivity
        // A type "1" push opens a result screen that reports the empty weight, 1500 kg.
        assertTrue(visibleTexts(clockIn).toString(), visibleTexts(clockIn).containsAll(listOf("空车打卡成功", "空车重量：1500kg")))

        push("{\"scan\":{\"type\":\"2\",\"code\":\"0\",\"weight\":\"3000\",\"emptyWeight\":\"1500\",\"orderWeight\":\"1450\"}}")
        val loaded = next(main) as ScanResultActivity
        // For type "2", the screen shows 1500.0 kg, which is weight 3000 minus emptyWeight 1500,
        // not orderWeight 1450.
        assertTrue(visibleTexts(loaded).toString(), visibleTexts(loaded).containsAll(listOf("载货打卡成功", "1500.0kg")))
        click(loaded.findViewById(R.id.find_pwd_btn))
        assertTrue(loaded.isFinishing)
    }

    @Test
    fun newOrderPushRefreshesTheTaskTabs() {
        val main = startCollector()
        val fresh = tab(main, 0)
        // The new order is a deep copy of an existing one, so editing its id, name and time leaves
        // the source row unchanged.
        val added = order("O202612160002").deepCopy()
        added.addProperty("orderId", "O202612170009")
        added.addProperty("relaName", "新客户")
        added.addProperty("createTime", "2026-12-17 09:00:00")
        server.store().table("orders").add(added)
        // Adding the row to the store alone does not change the page.
        assertFalse(visibleTexts(fresh.requireView()).contains("新客户"))

        push("{\"newOrder\":\"O202612170009\"}")
        // The push alone reloads the page, with no manual refresh.
        assertTrue(visibleTexts(fresh.requireView()).contains("新客户"))
    }

    // ---- rules the jobs rest on ----

    @Test
    fun anOrderAnotherCollectorGrabbedFirstIsRefused() {
        val main = startCollector()
        val fresh = tab(main, 0)
        // The conflict is set up in the store before the click, so the app's list still offers the
        // grab button.
        order("O202612160001").addProperty("orderStatus", "2")
        order("O202612160001").addProperty("receiver", "1002")
        click(near(fresh.requireView(), "陈阿姨", R.id.item_child_task_commit))
        click((fresh.childFragmentManager.findFragmentByTag("GetTaskDialogFragment") as DialogFragment)
                .requireView().findViewById(R.id.dialog_get_tack_ok))
        assertEquals("该订单已被其他回收员接单", latestToast())
        // The refused grab leaves the other collector, "1002", as receiver.
        assertEquals("1002", order("O202612160001").get("receiver").asString)
    }

    @Test
    fun paymentRulesWrongPasswordCountsDownAndShortBalanceOffersRecharge() {
        val main = startCollector()
        val serve = openServe(main, "赵女士")
        click(serve.findViewById(R.id.order_server_bottom_money_btn))
        click(popup().findViewById(R.id.order_server_cnacel_text))
        // Paying before any item is weighed only shows a toast, so the weighing comes after this
        // check.
        assertEquals("你还没有配置物品!!", latestToast())

        weigh(serve, "10")
        payWith(serve, "654321")
        // A wrong password reports the remaining tries and leaves the order at status "2".
        assertEquals("支付密码错误 还可以输入4次", latestToast())
        assertEquals("2", order("O202612160003").get("orderStatus").asString)

        user("13800000002").addProperty("money", "-1995.00")
        // payWith starts again from the bottom bar. With the balance at -1995.00, the app offers a
        // recharge dialog instead of paying.
        payWith(serve, "123456")
        assertNotNull(serve.supportFragmentManager.findFragmentByTag("GoPayDialogFragment"))
        assertEquals("2", order("O202612160003").get("orderStatus").asString)
        assertEquals("-1995.00", user("13800000002").get("money").asString)
    }

    @Test
    fun cancelReasonSixPutsTheOrderBackInThePool() {
        val main = startCollector()
        val serve = openServe(main, "赵女士")
        click(serve.findViewById(R.id.order_detail_cancel_order))
        confirm()
        val reasons = dialog(serve, "CancelReasonDialogFragment")
        click(reasons.findViewById(R.id.dialog_cancel_two_lin))
        // The selected reason's image gets a bitmap background, and an unselected one does not.
        assertTrue(reasons.findViewById<ImageView>(R.id.dialog_cancel_two_image).background is BitmapDrawable)
        assertFalse(reasons.findViewById<ImageView>(R.id.dialog_cancel_three_image).background is BitmapDrawable)
        click(reasons.findViewById(R.id.select_pay_commit))
        val o = order("O202612160003")
        assertEquals("1", o.get("orderStatus").asString)
        // Reason two clears the receiver to JSON null and sets status "1", so the order shows
        // again among new orders.
        assertTrue(o.get("receiver").isJsonNull)
        assertTrue(visibleTexts(tab(main, 0).requireView()).contains("赵女士"))
    }
}
