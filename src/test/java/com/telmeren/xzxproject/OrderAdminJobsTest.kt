/*
 * Signs in as the manager account and drives order monitoring, batch completion, cancelling,
 * assigning and complaint handling through the screens, plus the refusals of these. It checks
 * toasts, the screens' loaded lists and the server's stored order and complaint rows. Views are
 * found by text: views flattens a tree, one tap climbs from a matching text to the view with the
 * id, and the other scrolls a RecyclerView row by row to reach rows not yet laid out. Filters go
 * through pick, which sets the single NumberPicker of the latest dialog and taps its confirm text;
 * scrollToEnd then loads every page before ids reads the order ids. Some tests change stored rows
 * between opening a screen and acting, to see how the server answers an outdated screen.
 */
package com.telmeren.xzxproject

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telmeren.xzxproject.bean.OrderComplaintquestBean
import com.telmeren.xzxproject.bean.OrderReversListBean
import com.telmeren.xzxproject.bean.OrderReversReqBean
import com.telmeren.xzxproject.bean.TaskRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.server.Store
import com.telmeren.xzxproject.ui.activity.CustomOrderDetailActivity
import com.telmeren.xzxproject.ui.activity.CustomOrderManagerActivity
import com.telmeren.xzxproject.ui.activity.CustomerOrderPointActivity
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.ui.activity.ServiceManagerActivity
import com.telmeren.xzxproject.ui.activity.ServiceOrderDetailActivity
import com.telmeren.xzxproject.ui.fragment.CustomOrderManagerFragment
import com.telmeren.xzxproject.ui.fragment.MainContainerFragment
import com.telmeren.xzxproject.ui.fragment.UserToolFragment
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** A manager (1008, menus WORK:ORDER and WORK:AFTERSALE) watches, completes, cancels and assigns orders and handles complaints. */
class OrderAdminJobsTest : AppTest() {

    private val manager = "13800000009"

    /**
     * Returns the stored order row with that id; callers assert it exists with !!.
     */
    private fun order(id: String) = server.store().find("orders", "orderId", id)

    /**
     * Depth first, with each group listed before its children and the root included.
     */
    private fun views(root: View): List<View> =
            if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    /** Taps the view with the id that holds the text, or is around it. */
    private fun tap(root: View, text: String, id: Int) {
        // Takes the first TextView in tree order whose text contains the given text, so a short
        // text can match inside a longer label.
        var v: View = views(root).firstOrNull { it is TextView && it.text.toString().contains(text) }
                ?: throw AssertionError("no \"$text\" in ${visibleTexts(root)}")
        // Climbs until the view is the target or contains it.
        while (v.id != id && v.findViewById<View>(id) == null) v = v.parent as View
        click(v, id)
    }

    /** Scrolls the list to the first row that shows the text and taps the view with the id in it. */
    private fun tap(activity: Activity, text: String, id: Int) {
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // Scrolls to each position in turn and skips a position that has no laid-out view. The
        // first row whose texts contain the text gets the click.
        for (i in 0 until recycler.adapter!!.itemCount) {
            recycler.scrollToPosition(i)
            idle()
            val row = recycler.layoutManager!!.findViewByPosition(i) ?: continue
            if (views(row).any { it is TextView && it.text.toString().contains(text) }) return click(row, id)
        }
        throw AssertionError("no row with \"$text\"")
    }

    /** Logs the manager in, opens Main and taps the Functions tab's tile. */
    private fun fromTile(tile: String, main: MainActivity = managerMain()): Activity {
        // Child 1 of the bottom navigation is the Functions tab.
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(1).performClick()
        idle()
        val tools = main.supportFragmentManager.fragments.first { it is UserToolFragment }.requireView()
        tap(tools, tile, R.id.item_info_view)
        return next(main)
    }

    private fun managerMain(): MainActivity {
        // loginAs comes first so the main screen launches with the manager's session.
        loginAs(manager)
        return launch(MainActivity::class.java)
    }

    /** Opens a SinglePicker with the view and confirms the row. */
    private fun pick(activity: Activity, id: Int, row: Int) {
        click(activity, id)
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // The picker's value is the row index of the choice; the comments at each call note what
        // the rows mean.
        views(root).filterIsInstance<NumberPicker>().single().value = row
        views(root).filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        idle()
    }

    private fun search(activity: Activity, keyword: String) {
        activity.findViewById<EditText>(R.id.customer_list_center_edit).setText(keyword)
        click(activity, R.id.customer_serach)
    }

    /** Confirms the latest ComfirmDialogHelper. */
    private fun confirm() {
        ShadowDialog.getLatestDialog().window!!.decorView.findViewById<View>(R.id.comfirm).performClick()
        idle()
    }

    /** The user scrolls to the bottom until the list stops growing. */
    private fun scrollToEnd(list: CustomOrderManagerActivity) {
        val recycler = list.findViewById<RecyclerView>(R.id.recycler)
        var last = -1
        // last starts at -1, so at least one scroll runs; the loop stops once a scroll adds no
        // rows.
        while (list.mDataList.size != last) {
            last = list.mDataList.size
            recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
            idle(100)
        }
    }

    private fun ids(list: CustomOrderManagerActivity) = list.mDataList.map { it.orderId }

    private fun manageOrders(): CustomOrderManagerActivity {
        loginAs(manager)
        return launch(CustomOrderManagerActivity::class.java)
    }

    private fun addOrder(id: String, status: String, createTime: String, method: String = "1") =
            server.store().table("orders").add(order("O202612160001")!!.deepCopy().apply {
                addProperty("orderId", id)
                addProperty("orderStatus", status)
                addProperty("createTime", createTime)
                addProperty("orderMethod", method)
                addProperty("relaName", "新客户$id")
            })

    @Test
    fun managerWatchesAllOrdersPageByPageAndFiltersThem() {
        // ON01 to ON11: eleven new orders created now.
        val fresh = (1..11).map { "ON%02d".format(it) }
        fresh.forEach { addOrder(it, "1", Store.now()) }
        addOrder("OPHONE", "1", Store.now(), method = "2")
        addOrder("OOLD", "1", "2020-01-01 08:00:00")
        // Formats the time n days ago, at 86,400,000 ms a day, in the store's timestamp format.
        val day = { n: Int -> SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() - n * 86400000L)) }
        addOrder("OYESTERDAY", "1", day(1))
        addOrder("OTENDAYS", "1", day(10))

        // Home page variant: the monitoring list is the manager's home tab.
        user(manager).addProperty("homePage", "WORK:ORDER")
        val main = managerMain()
        val home = main.supportFragmentManager.fragments.first { it is MainContainerFragment }
                .childFragmentManager.findFragmentById(R.id.container)
        assertTrue(home is CustomOrderManagerFragment)
        // The first page holds ten rows.
        assertEquals(10, (home as CustomOrderManagerFragment).mDataList.size)

        // The Functions tile: new orders, 10 to a page, more as the user scrolls.
        val list = fromTile("订单监控", main) as CustomOrderManagerActivity
        assertEquals(10, list.mDataList.size)
        val recycler = list.findViewById<RecyclerView>(R.id.recycler)
        scrollToEnd(list)
        // 17 is the 15 orders added above plus two more that await acceptance, all at status 1.
        assertEquals(17, list.mDataList.size)
        assertTrue(list.mDataList.all { it.orderStatus == "1" })

        // Search narrows the list to the matching customer; an empty search clears it.
        search(list, "陈阿姨")
        assertEquals(listOf("O202612160001"), ids(list))
        assertTrue(visibleTexts(recycler).containsAll(listOf("待接单", "下单用户：陈阿姨")))
        search(list, "")
        pick(list, R.id.order_detail_center_time, 1)          // 近三天
        scrollToEnd(list)
        // Three days drops the old order and the ten-day one but keeps yesterday's.
        assertFalse(ids(list).contains("OOLD"))
        assertTrue(ids(list).containsAll(fresh + "OPHONE" + "OYESTERDAY"))
        assertFalse(ids(list).contains("OTENDAYS"))
        pick(list, R.id.order_detail_center_time, 2)          // 今天
        scrollToEnd(list)
        assertTrue(ids(list).containsAll(fresh) && !ids(list).contains("OYESTERDAY"))
        pick(list, R.id.order_detail_center_time, 4)          // 近一月
        scrollToEnd(list)
        assertTrue(ids(list).contains("OTENDAYS") && !ids(list).contains("OOLD"))
        // Row 2 of the order-method picker keeps only the phone order, method 2.
        pick(list, R.id.order_detail_right_time, 2)           // 电话下单
        assertEquals(listOf("OPHONE"), ids(list))

        pick(list, R.id.order_detail_right_time, 0)
        pick(list, R.id.order_detail_center_time, 0)          // 全部
        // With both other filters reset, status row 4 lists the single completed order, and the
        // batch bar is hidden for it.
        pick(list, R.id.order_detail_top_time, 4)             // 已完成
        assertEquals(listOf("O202612140005"), ids(list))
        val row = visibleTexts(recycler)
        assertTrue(row.containsAll(listOf("已完成", "回收人员：张师傅", "下单用户：周女士")))
        assertEquals(View.GONE, list.findViewById<View>(R.id.custom_order_botom_lin).visibility)
    }

    @Test
    fun managerCompletesOrdersAwaitingStockIn() {
        val list = manageOrders()
        pick(list, R.id.order_detail_top_time, 3)             // 待入库
        // Only the awaiting-stock-in view, status 4, shows the batch bar.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.custom_order_botom_lin).visibility)
        assertEquals(listOf("O202612150004"), ids(list))

        // Confirming with nothing selected is refused, and the order keeps status 4.
        click(list, R.id.order_server_bottom_money_btn)
        confirm()
        assertEquals("还没有选择订单", latestToast())
        assertEquals("4", order("O202612150004")!!.get("orderStatus").asString)

        val selected = list.findViewById<TextView>(R.id.custom_order_manager_name)
        click(list, R.id.custom_order_botom_select_img)
        assertEquals("全选(1)", selected.text.toString())
        // onRefresh reloads the list, and the count drops back to zero.
        list.onRefresh()
        idle()
        assertEquals("全选(0)", selected.text.toString())    // a reload drops the selection: one tap selects all again
        click(list, R.id.custom_order_botom_select_img)
        assertEquals("全选(1)", selected.text.toString())
        // This third tap clears the selection again, so the row's own checkbox below is what
        // selects it.
        click(list, R.id.custom_order_botom_select_img)

        tap(list, "孙先生", R.id.item_store_manager_img)
        assertEquals("全选(1)", list.findViewById<TextView>(R.id.custom_order_manager_name).text.toString())
        order("O202612150004")!!.addProperty("orderStatus", "5")    // meanwhile completed elsewhere: the server's reason shows
        click(list, R.id.order_server_bottom_money_btn)
        confirm()
        // The server refuses the request when an order is no longer at status 4 and names that
        // order.
        assertEquals("订单O202612150004状态已变更", latestToast())
        order("O202612150004")!!.addProperty("orderStatus", "4")
        click(list, R.id.order_server_bottom_money_btn)
        confirm()
        assertEquals("操作成功", latestToast())
        assertEquals("5", order("O202612150004")!!.get("orderStatus").asString)
        // Once completed at status 5, the order leaves the status-4 list.
        assertTrue(list.mDataList.isEmpty())
    }

    @Test
    fun managerCancelsAnOrderWithAReason() {
        val list = manageOrders()
        tap(list, "陈阿姨", R.id.item_customer_layout)
        val detail = next(list) as CustomOrderDetailActivity
        assertTrue(visibleTexts(detail).containsAll(listOf("待接单", "O202612160001", "陈阿姨（13900000001）")))

        click(detail, R.id.money_manager_detail_cancel)
        val dialog = (detail as FragmentActivity).supportFragmentManager
                .findFragmentByTag("CancelOrderDialogFragment") as DialogFragment
        click(dialog.requireView(), R.id.audie_bottom_ok)
        assertEquals("取消原因不能为空!!", latestToast())
        dialog.requireView().findViewById<EditText>(R.id.audie_center_edit).setText("客户不需要了")
        // The counter shows the typed length against the 200 limit: six characters give 6/200.
        assertEquals("6/200", dialog.requireView().findViewById<TextView>(R.id.audie_center_edit_text).text.toString())
        click(dialog.requireView(), R.id.audie_bottom_ok)

        assertEquals("订单操作成功", latestToast())
        assertTrue(detail.isFinishing)
        val cancelled = order("O202612160001")!!
        // Status 6 is cancelled, and the typed reason is stored.
        assertEquals("6", cancelled.get("orderStatus").asString)
        assertEquals("客户不需要了", cancelled.get("cancelReasonName").asString)
        assertFalse(ids(list).contains("O202612160001"))
    }

    @Test
    fun managerAssignsAnOrderToACollector() {
        val list = manageOrders()
        tap(list, "刘先生", R.id.item_customer_layout)
        val detail = next(list)
        assertEquals("指派工作人员", detail.findViewById<TextView>(R.id.money_manager_detail_ok).text.toString())
        click(detail, R.id.money_manager_detail_ok)
        val point = next(detail) as CustomerOrderPointActivity

        val texts = visibleTexts(point)
        // Each collector is listed with the number of orders they still have to finish.
        assertTrue(texts.containsAll(listOf("张师傅", "待完成 1 ", "李师傅", "待完成 0 ")))
        // Picks the collector whose row shows no pending orders.
        tap(point, "李师傅", R.id.item_store_add_layout)
        click(point, R.id.money_manager_detail_ok)

        assertEquals("操作成功", latestToast())
        assertTrue(point.isFinishing && detail.isFinishing)
        val assigned = order("O202612160002")!!
        // Status 2, with the chosen collector's name.
        assertEquals("2", assigned.get("orderStatus").asString)
        assertEquals("李师傅", assigned.get("receiverName").asString)
        assertFalse(ids(list).contains("O202612160002"))

        // The collector now finds it among the orders in service.
        loginAs("13800000012")
        // Queries the collector's in-service orders, status 2, directly through HttpClient as user
        // 1002.
        val request = TaskRequestBean().apply { pageNo = 1; pageSize = 10; orderStatus = 2; receiver = "1002"; userType = 2; orderType = "1" }
        assertEquals(listOf("O202612160002"), HttpClient.getInstance().queryOrder(request).data.list!!.map { it.orderId })
    }

    @Test
    fun managerHandlesAComplaintAndItMovesToHandled() {
        val list = fromTile("售后服务") as ServiceManagerActivity
        // The pending complaints, C001 then C002.
        assertEquals(listOf("C001", "C002"), list.mDataList.map { it.id })
        search(list, "吴先生")
        assertEquals(listOf("C002"), list.mDataList.map { it.id })
        search(list, "")

        tap(list, "周女士", R.id.item_customer_layout)
        val detail = next(list) as ServiceOrderDetailActivity
        assertTrue(visibleTexts(detail).containsAll(listOf("待处理", "O202612140005", "回收员称重少了两斤，要求补差价", "张师傅（13800000002）")))
        val note = detail.findViewById<EditText>(R.id.money_detail_remark)
        // The note starts out filled with the stored plan; an emptied note is refused.
        assertEquals("补足差价", note.text.toString())
        note.setText("")
        click(detail, R.id.money_manager_detail_ok)
        assertEquals("处理备注不能为空！", latestToast())
        note.setText("已补差价4元")
        click(detail, R.id.money_manager_detail_ok)

        assertEquals("操作成功", latestToast())
        assertTrue(detail.isFinishing)
        // After handling, the list switches to the handled tab, which lists C003 and then C001.
        assertEquals("已处理", list.findViewById<TextView>(R.id.order_detail_top_time).text.toString())
        assertEquals(listOf("C003", "C001"), list.mDataList.map { it.id })
        val handled = server.store().find("complaints", "id", "C001")!!
        // afterSaleFlag 1 marks the complaint handled, and the note becomes its complaintPlan.
        assertEquals("1", handled.get("afterSaleFlag").asString)
        assertEquals("已补差价4元", handled.get("complaintPlan").asString)
    }

    // ---- rules ----

    @Test
    fun staleScreensAreRefusedAndChangeNothing() {
        val list = manageOrders()
        tap(list, "刘先生", R.id.item_customer_layout)
        val detail = next(list)
        click(detail, R.id.money_manager_detail_ok)
        val point = next(detail)
        // Meanwhile 张师傅 grabs the order.
        order("O202612160002")!!.apply { addProperty("orderStatus", "2"); addProperty("receiver", "1001") }
        // The order changed in the store after the pick screen loaded, so the assign request meets
        // an order already taken.
        tap(point, "李师傅", R.id.item_store_add_layout)
        click(point, R.id.money_manager_detail_ok)
        assertEquals("订单已被他人接单,请刷新", latestToast())
        // The screen stays open, and the receiver set in the meantime is kept.
        assertFalse(point.isFinishing)
        assertEquals("1001", order("O202612160002")!!.get("receiver").asString)

        val complaints = launch(ServiceManagerActivity::class.java)
        tap(complaints, "吴先生", R.id.item_customer_layout)
        val complaint = next(complaints)
        // Marking C002 handled behind the open screen makes this save an outdated one; the stored
        // plan stays as it was.
        server.store().find("complaints", "id", "C002")!!.addProperty("afterSaleFlag", "1")
        click(complaint, R.id.money_manager_detail_ok)
        assertEquals("该投诉已处理", latestToast())
        assertEquals("重新安排上门", server.store().find("complaints", "id", "C002")!!.get("complaintPlan").asString)
    }

    @Test
    fun onlyManagersMayAdministerAndOnlyAwaitingOrdersComplete() {
        loginAs("13800000002")
        val find = HttpClient.getInstance().gOrderComplaintFind(OrderComplaintquestBean().apply { status = "0"; pageNo = "1"; pageSize = "10" })
        // A non-manager gets code 1 and the no-permission message.
        assertEquals(1 to "没有操作权限", find.code to find.msg)

        loginAs(manager)
        val revers = OrderReversReqBean().apply {
            // Moves two orders from status 4 to 5; the second is at status 2, not 4.
            oldStatus = "4"; newStatus = "5"
            list = arrayListOf(OrderReversListBean().apply { orderId = "O202612150004" }, OrderReversListBean().apply { orderId = "O202612160003" })
        }
        val reply = HttpClient.getInstance().orderRevers(revers)
        // The whole request fails on that order and neither order changes, not even the first,
        // which was at status 4.
        assertEquals(1 to "订单O202612160003状态已变更", reply.code to reply.msg)
        assertEquals("4", order("O202612150004")!!.get("orderStatus").asString)
        assertEquals("2", order("O202612160003")!!.get("orderStatus").asString)
    }
}
