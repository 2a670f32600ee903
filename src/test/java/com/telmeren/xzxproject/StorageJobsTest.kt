/*
 * Walks a storekeeper's stock-in jobs through the screens: the waiting list on the home tab, the
 * load detail with its clear-non-paper prompts, the counting pad, settlement summary, deviation
 * warning and pay-password keypad. It then reads back what the job wrote to the server's store.
 * Scanning is played by drawing the collector's code in MyCodeActivity, turning it into luminance
 * frames and feeding them to CaptureActivity until one reads. Most helpers click and then idle 100
 * ms so posted UI work has run before the next lookup. The dialog helpers take the latest dialog
 * still showing, so each step must follow the one that opened it.
 */
package com.telmeren.xzxproject

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.telmeren.xzxproject.ui.activity.BaseFragmentActivity
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.ui.activity.MyCodeActivity
import com.telmeren.xzxproject.ui.activity.ScanStoreKeeperNewDetailActivity
import com.telmeren.xzxproject.ui.activity.StoreKeeperDataActivity
import com.telmeren.xzxproject.ui.activity.StoreKeeperNewDetailActivity
import com.telmeren.xzxproject.ui.fragment.StoreKeeperTaskChildFragment
import com.telmeren.xzxproject.ui.fragment.TaskSuccessFragment
import com.telmeren.xzxproject.ui.fragment.StoreKeeperTaskFragment
import com.telmeren.xzxproject.util.ZxingUtil
import com.telmeren.xzxproject.zxing.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/** A storekeeper browses the loads waiting for stock-in, stocks one in from the list or by scanning the collector's code, and reads the statistics. */
class StorageJobsTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The keeper's phone has a location fix; MainActivity opens as SplashActivity does (home tab ORDER:ORDER). */
    private fun keeperHome(phone: String = "13800000004"): MainActivity {
        // A known last location must be in place before the main screen starts.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.28; longitude = 120.13; time = 1 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        loginAs(phone)
        return launch(MainActivity::class.java).also { idle(100) }
    }

    /**
     * Searches depth-first through the fragments and their child managers and returns the first
     * instance of the class. Returns null when none is found, so callers using !! fail there.
     */
    private fun <T> fragment(fm: FragmentManager, cls: Class<T>): T? {
        for (f in fm.fragments) {
            if (cls.isInstance(f)) return cls.cast(f)
            fragment(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    private fun waitingList(main: MainActivity) = fragment(main.supportFragmentManager, StoreKeeperTaskChildFragment::class.java)!!.requireView()

    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle(100)
    }

    private fun clickText(root: View, text: String) {
        // Looks for a TextView whose text equals the given text exactly, searching children in
        // order. The first match anywhere in the tree wins.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        find(root)!!.performClick()
        idle(100)
    }

    /**
     * Only rows the RecyclerView has laid out have a holder, so a position off screen fails the
     * !!.
     */
    private fun row(list: View, position: Int) = list.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The last dialog still showing, so a dialog opened by the previous click is found even if
     * older ones are still in the list.
     */
    private fun dialog() = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView

    private fun dialogFragment(a: FragmentActivity, tag: String) = (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()

    /**
     * Each digit character indexes the key array by its value; for "123456", ids[1] to ids[6] are
     * clicked in order. Any non-digit character would index outside the array.
     */
    private fun keys(root: View, digits: String, ids: IntArray) = digits.forEach { click(root, ids[it - '0']) }

    /**
     * Both arrays are ordered 0 to 9, so an index equals the digit its key types.
     */
    private val padKeys = intArrayOf(R.id.dialog_put_weight_0, R.id.dialog_put_weight_1, R.id.dialog_put_weight_2, R.id.dialog_put_weight_3,
            R.id.dialog_put_weight_4, R.id.dialog_put_weight_5, R.id.dialog_put_weight_6, R.id.dialog_put_weight_7, R.id.dialog_put_weight_8, R.id.dialog_put_weight_9)
    private val payKeys = intArrayOf(R.id.layout_keyboard_0, R.id.layout_keyboard_1, R.id.layout_keyboard_2, R.id.layout_keyboard_3,
            R.id.layout_keyboard_4, R.id.layout_keyboard_5, R.id.layout_keyboard_6, R.id.layout_keyboard_7, R.id.layout_keyboard_8, R.id.layout_keyboard_9)

    /** Taps the first waiting load; StoreKeeperNewDetailActivity opens on it. */
    private fun openFirstLoad(main: MainActivity): StoreKeeperNewDetailActivity {
        click(row(waitingList(main), 0), R.id.item_child_task_view)
        return next(main).also { idle(100) } as StoreKeeperNewDetailActivity
    }

    /** Answers "no" to both "clear non-paper" prompts. */
    private fun keepItems() {
        // The second prompt only appears after the first is declined.
        assertTrue(visibleTexts(dialog()).contains("是否清零非纸类数据？"))
        click(dialog(), R.id.cancel)
        assertTrue(visibleTexts(dialog()).contains("您没有选择清零操作,是否清零非纸类数据？"))
        click(dialog(), R.id.cancel)
    }

    /** Settles, confirms the summary and goes on past the deviation warning. */
    private fun settle(detail: FragmentActivity, ratio: String) {
        click(detail.window.decorView, R.id.order_server_bottom_money_btn)
        // Confirms the summary in the popup the settle button opened.
        click(shadowOf(app).latestPopupWindow.contentView, R.id.order_server_cnacel_button)
        val warning = dialogFragment(detail, "StoragePayDialogFragment")
        // The warning's ratio is the text passed in plus "%", for example "25.0%".
        assertEquals("$ratio%", warning.findViewById<TextView>(R.id.dialog_get_task_top_ratio).text.toString())
        click(warning, R.id.money_manager_detail_cancel)
    }

    private fun payPassword(detail: FragmentActivity, pwd: String) = keys(dialogFragment(detail, "PutPasswordDialogFragment"), pwd, payKeys)

    /** The code the collector's MyCodeActivity draws. */
    private fun codeOf(phone: String): Bitmap {
        // Switches the saved login to the given phone. Any test that uses it must log in again
        // afterwards, as keeperHome does.
        loginAs(phone)
        val my = launch(MyCodeActivity::class.java)
        return (my.findViewById<ImageView>(R.id.dialog_code_imageview).drawable as BitmapDrawable).bitmap
    }

    /**
     * Taps the scan icon and holds the camera to the code: CaptureActivity gets frames (luminance plane, code on a white
     * screen) as a hand-held camera gives them, nearer or farther and turned, until one reads. zxing's detector misses a
     * few exactly drawn codes at one size and turn, as a camera may miss a frame.
     */
    private fun scan(main: MainActivity, code: Bitmap): Boolean {
        click(fragment(main.supportFragmentManager, StoreKeeperTaskFragment::class.java)!!.requireView(), R.id.task_scan)
        val capture = next(main) as CaptureActivity
        // Five scales, each unturned and turned 90°, give ten views.
        val views = listOf(1.0, 0.9, 0.8, 0.7, 0.6).flatMap { scale -> listOf(0f, 90f).map { turn -> scale to turn } }
        // any stops at the first view the capture screen reads, so later frames are never fed.
        return views.any { (scale, turn) ->
            val size = (code.width * scale).toInt()
            val seen = Bitmap.createBitmap(Bitmap.createScaledBitmap(code, size, size, true), 0, 0, size, size,
                    Matrix().apply { postRotate(turn) }, true)
            val pad = 40
            val w = seen.width + 2 * pad
            val h = seen.height + 2 * pad
            // Every byte starts at -1, which is 0xFF or full white as an unsigned luminance, so
            // the 40-pixel border is a white margin around the code.
            val frame = ByteArray(w * h) { -1 }
            for (y in 0 until seen.height) for (x in 0 until seen.width) {
                val p = seen.getPixel(x, y)
                // Luminance uses 299/587/114 weights per thousand: black gives 0 and white gives
                // 255, which becomes -1 as a byte.
                frame[(y + pad) * w + x + pad] = ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000).toByte()
            }
            capture.onFrame(frame, w, h)
        }.also { idle(100) }
    }

    /** Every toast shown (the "已入库" tab's own reload may toast after the job's one). */
    private fun toasts() = shadowOf(app).shownToasts.map { it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    private fun batch(id: String) = server.store().find("storages", "storageId", id)

    @Test
    fun keeperSeesTheLoadsWaitingForStockInOnTheHomeTab() {
        val main = keeperHome()
        assertTrue(visibleTexts(main).containsAll(listOf("待入库", "已入库")))
        // The first waiting row shows the collector, clock-in time, weight and money, and the
        // load's weight split.
        assertEquals(setOf("张师傅", "打卡时间:2026-12-15 10:00:00", "10.00kg / 12.00元", "载货10.00kg 空车0.00kg 物品10.0kg"),
                visibleTexts(row(waitingList(main), 0)).toSet())

        // The Functions tab's ORDER:ORDER tile (BaseFragmentActivity 1000) shows the same list, and a row opens the load.
        val tool = launch(BaseFragmentActivity::class.java, Bundle().apply { putInt("fragment_type", 1000) }).also { idle(100) }
        click(row(fragment(tool.supportFragmentManager, StoreKeeperTaskChildFragment::class.java)!!.requireView(), 0), R.id.item_child_task_view)
        assertTrue(next(tool) is StoreKeeperNewDetailActivity)
    }

    @Test
    fun keeperCountsTheItemsAndStocksTheLoadInFromTheList() {
        // Adds a plastic row of 5.00 kg at 1.20 for 6.00 to the seeded load, so the clear prompt
        // has a non-paper row to zero.
        batch("S100").getAsJsonArray("storageItemList").add(Gson().toJsonTree(mapOf("itemType" to "21", "parentItemType" to "2",
                "itemName" to "塑料瓶", "itemTypePrice" to "1.20", "weight" to "5.00", "amount" to "0", "money" to "6.00")))
        val main = keeperHome()
        val detail = openFirstLoad(main)
        assertEquals("订单金额：12.00元   地秤物品重量：10.00kg", text(detail, R.id.order_detail_top_title))
        // Clearing non-paper rows zeroes the plastic and keeps the paper's ¥10.
        assertTrue(visibleTexts(dialog()).contains("是否清零非纸类数据？"))
        click(dialog(), R.id.comfirm)
        assertEquals("10.0", text(detail, R.id.order_server_bottom_money_number))
        count(detail)
        // The warning is expected at 25.0%, which matches the 12.00 order against the settled
        // 9.00: 3 / 12 = 25%.
        settle(detail, "25.0")
        payPassword(detail, "123456")

        assertTrue(toasts().contains("入库已完成"))
        assertTrue(detail.isFinishing)
        val b = batch("S100")
        // The load is marked stocked in by user "1003" for 9.00.
        assertEquals(listOf("1", "1003", "9.00"), listOf("status", "storageUserId", "storageMoney").map { b.get(it).asString })
        assertEquals("5", server.store().find("orders", "orderId", "O202612150004").get("orderStatus").asString)
        // The collector's balance went from 500.00, as the failing test shows unchanged, to
        // 509.00.
        assertEquals("509.00", user("13800000002").get("money").asString)
        // The keeper's remaining quota and used quota add up to 5000.00, with the 9.00 counted as
        // used.
        assertEquals(listOf("4991.00", "9.00"), listOf("overdraftLimit", "usedLimit").map { user("13800000004").get(it).asString })
        val paid = server.store().table("payOrders").last()
        // The newest pay order records the load as its order id, the 9.00 paid and the collector
        // as its creator.
        assertEquals(listOf("S100", "9.00", "1001", "6"), listOf("orderId", "money", "createUserId", "payType").map { paid.get(it).asString })
        // The load left the waiting list and the "已入库" tab is shown.
        assertFalse(visibleTexts(waitingList(main)).contains("张师傅"))
        // The pager has moved to the second tab.
        assertEquals(1, main.findViewById<ViewPager>(R.id.viewpager).currentItem)
        idle(100)
        val stocked = fragment(main.supportFragmentManager, TaskSuccessFragment::class.java)!!.requireView()
        assertTrue(visibleTexts(stocked).contains(b.get("storageTime").asString))
    }

    /** Taps the load's only item (household goods, counted in 台) and enters 9 on the pad: ¥9. */
    private fun count(detail: FragmentActivity) {
        // Taps the first row of the detail list to open the counting pad.
        click(row(detail.window.decorView, 0), R.id.item_info_cons)
        val pad = dialogFragment(detail, "PutWeightDialogFragment")
        assertTrue(visibleTexts(pad).contains("请输入物品数量"))
        keys(pad, "9", padKeys)
        click(pad, R.id.dialog_weight_btn)
        assertEquals("9.0", text(detail, R.id.order_server_bottom_money_number))
    }

    @Test
    fun keeperScansTheCollectorsCodeAndStocksInHisLoad() {
        val code = codeOf("13800000002")
        val main = keeperHome()
        assertTrue(scan(main, code))
        val detail = next(main).also { idle(100) } as ScanStoreKeeperNewDetailActivity
        // The scanned detail shows the amounts with one decimal place, unlike the two shown by the
        // list's detail.
        assertEquals("订单金额：12.0元   地秤物品重量：10.0kg", text(detail, R.id.order_detail_top_title))
        keepItems()
        // The row counted in 台 (weight 0) stays and is settled.
        count(detail)
        settle(detail, "25.0")
        payPassword(detail, "123456")

        assertTrue(toasts().contains("已完成"))
        val b = batch("S100")
        assertEquals(listOf("1", "1003", "9.00"), listOf("status", "storageUserId", "storageMoney").map { b.get(it).asString })
        assertEquals("509.00", user("13800000002").get("money").asString)
    }

    @Test
    fun keeperReadsStockInFiguresByDayAndByCollector() {
        // Today's date as yyyy-MM-dd, the format the screen's date label is compared against.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Moves the earlier load's stock-in time to today, so today's figures include it.
        batch("S099").addProperty("storageTime", "$today 08:00:00")
        loginAs("13800000004")
        val data = launch(StoreKeeperDataActivity::class.java)
        assertEquals(today, text(data, R.id.storekeeper_bottom_right_time))
        assertEquals(listOf("入库订单：1", "入库：10.00kg | 10.00元", "完成订单：1"),
                listOf(R.id.storekeeper_today_ru_order, R.id.storekeeper_today_ru_data, R.id.storekeeper_all_ru_order).map { text(data, it) })
        assertTrue(visibleTexts(data.findViewById<View>(R.id.storekeeper_bottom_recycle)).containsAll(listOf("张师傅", "入库: 10.00kg | 10.00元")))

        // By collector: 李师傅 had nothing stocked in.
        click(data.window.decorView, R.id.storekeeper_bottom_top_title)
        val people = numberPickers(dialog()).single()
        // Names are padded with three spaces on each side. The picker's index follows this order,
        // so value 1 selects the second collector.
        assertEquals(listOf("   张师傅   ", "   李师傅   "), people.displayedValues.toList())
        people.value = 1
        clickText(dialog(), "确定")
        assertEquals(listOf("李师傅", "入库订单：0", "完成订单：0"),
                listOf(R.id.storekeeper_bottom_top_title, R.id.storekeeper_today_ru_order, R.id.storekeeper_all_ru_order).map { text(data, it) })

        // A year back, with 张师傅 again: before anything was stocked in.
        click(data.window.decorView, R.id.storekeeper_bottom_top_title)
        numberPickers(dialog()).single().value = 0
        clickText(dialog(), "确定")
        click(data.window.decorView, R.id.storekeeper_bottom_right_time)
        val year = numberPickers(dialog()).first()
        // Steps the year picker, the first of the dialog's pickers, back one year.
        year.value = year.value - 1
        clickText(dialog(), "确定")
        assertTrue(text(data, R.id.storekeeper_bottom_right_time).startsWith("${today.take(4).toInt() - 1}-"))
        assertEquals(listOf("张师傅", "入库订单：0", "完成订单：0"),
                listOf(R.id.storekeeper_bottom_top_title, R.id.storekeeper_today_ru_order, R.id.storekeeper_all_ru_order).map { text(data, it) })

        // With no collectors to pick from, the picker doesn't open.
        server.store().users.removeIf { it.get("userType").asString == "2" }
        click(data.window.decorView, R.id.storekeeper_bottom_top_title)
        assertEquals("没有查到回收员", latestToast())
    }

    private fun numberPickers(v: View): List<NumberPicker> = if (v is NumberPicker) listOf(v)
    else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { numberPickers(g.getChildAt(it)) } } ?: emptyList()

    @Test
    fun scanRules_otherCodesAreRefusedWithTheServersMessage() {
        // The keeper's own code is drawn under the keeper's login, and codeOf leaves the collector
        // logged in. keeperHome then logs the keeper back in.
        val keeperCode = codeOf("13800000004")
        val collectorCode = codeOf("13800000002")
        val main = keeperHome()

        assertTrue(scan(main, keeperCode))
        val refused = next(main).also { idle(100) }
        assertEquals("该二维码不是回收员的二维码", latestToast())
        assertTrue(refused.isFinishing)

        // Moves the store's clock ten minutes ahead, so the collector's freshly drawn code is
        // judged expired.
        server.store().clockOffset = 10 * 60 * 1000L
        assertTrue(scan(main, collectorCode))
        next(main).also { idle(100) }
        assertEquals("二维码已过期,请回收员刷新后重试", latestToast())

        // Any other QR code is refused before the server is asked.
        assertTrue(scan(main, ZxingUtil.createImage("https://example.com/goods/1", 300, 300)))
        assertEquals("数据格式不对！！", latestToast())
        // None of the refused scans stocked the load in.
        assertEquals("0", batch("S100").get("status").asString)
    }

    @Test
    fun stockInRules_wrongPayPasswordAndTooSmallQuotaStopTheStockIn() {
        // A quota of 5.00 is less than the settled amount, so a correct password still meets the
        // quota refusal.
        user("13800000004").addProperty("overdraftLimit", "5.00")
        val main = keeperHome()
        val detail = openFirstLoad(main)
        keepItems()
        settle(detail, "16.66")

        payPassword(detail, "111111")
        // A wrong password toasts the remaining tries.
        assertEquals("支付密码错误 还可以输入4次", latestToast())
        payPassword(detail, "123456")
        assertEquals("入库额度不足,可用额度5.00元", latestToast())
        assertTrue(detail.isFinishing)
        // After the refusal the load, the order and the collector's balance are all unchanged.
        assertEquals("0", batch("S100").get("status").asString)
        assertEquals("4", server.store().find("orders", "orderId", "O202612150004").get("orderStatus").asString)
        assertEquals("500.00", user("13800000002").get("money").asString)
    }
}
