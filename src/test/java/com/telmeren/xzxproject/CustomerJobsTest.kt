/*
 * Drives the customer screens end to end under Robolectric, logged in as a promoter or an
 * operations account. Most tests simulate a GPS fix, log in, open MainActivity and reach a screen
 * through a functions-tab tile, then tap, type and confirm dialogs through the helpers below.
 * Results are checked on screen, through visible texts, toasts and started intents. They are also
 * checked in the backing store reached through server.store(). main() sets the fix before logging
 * in and launching, so the screens find a location when they start. The last tests call HttpClient
 * and UIUtils directly, with no screen in between.
 */
package com.telmeren.xzxproject

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker
import com.autonavi.base.amap.api.mapcore.IAMapDelegate
import com.blankj.utilcode.util.TimeUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.telmeren.xzxproject.bean.AddUserTargetInfoRequestBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.TaskRequestBean
import com.telmeren.xzxproject.bean.OrderAddRequestBean
import com.telmeren.xzxproject.bean.UserMapRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.server.BackendServer
import com.telmeren.xzxproject.ui.activity.CustomerAddActivity
import com.telmeren.xzxproject.ui.activity.CustomerDataActivity
import com.telmeren.xzxproject.ui.activity.CustomerManagerActivity
import com.telmeren.xzxproject.ui.activity.CustomerMapActivity
import com.telmeren.xzxproject.ui.activity.CustomerOrderAddActivity
import com.telmeren.xzxproject.ui.activity.CustomerOrderListActivity
import com.telmeren.xzxproject.ui.activity.CustomerSearchActivity
import com.telmeren.xzxproject.ui.activity.CustomerShareActivity
import com.telmeren.xzxproject.ui.activity.CustomerShowActivity
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.ui.fragment.MainContainerFragment
import com.telmeren.xzxproject.ui.fragment.OperatorFragment
import com.telmeren.xzxproject.ui.gaode.GaodeActivity
import com.telmeren.xzxproject.util.UIUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Promoters (13800000006) and operations staff (13800000005) work with customers and order for them. */
@Config(qualifiers = "h3000dp")
class CustomerJobsTest : AppTest() {

    private val promoter = "13800000006"
    private val operations = "13800000005"
    /**
     * List rows are filtered to these seeded names, so other texts in a row, such as headers and
     * distances, drop out of the comparisons.
     */
    private val names = setOf("李大妈", "王先生", "周老板", "孙阿婆")

    /** The device stands at 30.2805,120.1305 (Hangzhou, next to the seeded customers). */
    private fun deviceAt(lat: Double = 30.2805, lng: Double = 120.1305) {
        val lm = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The simulated fix carries the current time and 5 m accuracy, and defaults to the point
        // next to the seeded customers.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis(); accuracy = 5f
        })
    }

    private fun main(phone: String): MainActivity {
        deviceAt()
        loginAs(phone)
        return launch(MainActivity::class.java)
    }

    /** Functions tab → the tile with this label → the screen it opens. */
    private fun tile(main: MainActivity, label: String): Activity {
        // Child 1 of the bottom navigation is the functions tab. Idling lets its fragment lay out
        // before the tile label is searched.
        main.findViewById<ViewGroup>(R.id.bottom_nav).getChildAt(1).performClick()
        idle()
        tap(main.window.decorView, label, R.id.item_info_view)
        return next(main)
    }

    private fun textView(root: View, text: String): TextView? {
        // Searches depth-first for the first shown TextView whose text equals the given one
        // exactly. isShown also needs every ancestor to be visible, so hidden copies in other tabs
        // are skipped.
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) (0 until root.childCount).forEach { i -> textView(root.getChildAt(i), text)?.let { return it } }
        return null
    }

    /** Taps the view with the id that holds the text, or is next to it. */
    private fun tap(root: View, text: String, id: Int) {
        // If the text is missing, the failure lists every visible text under root.
        var v: View = textView(root, text) ?: throw AssertionError("no \"$text\" in ${visibleTexts(root)}")
        // Climbs parent by parent until a view either has the id itself or contains a descendant
        // with it, then clicks that view. In a list row this reaches a button that is only a
        // sibling of the text.
        while (v.id != id && v.findViewById<View>(id) == null) v = v.parent as View
        (if (v.id == id) v else v.findViewById<View>(id)).performClick()
        idle()
    }


    private fun confirm(expected: String) {
        // Uses the most recently shown dialog. Its texts go into the failure message, so a wrong
        // dialog shows what it said.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(visibleTexts(dialog.window!!.decorView).toString(), visibleTexts(dialog.window!!.decorView).contains(expected))
        // Clicks the dialog's confirm button, then idles so the confirmed action finishes before
        // the caller checks its result.
        dialog.findViewById<View>(R.id.comfirm).performClick()
        idle()
    }

    /** In GaodeActivity: types a name and taps the first place the (stand-in) search found. */
    private fun pickPlace(from: Activity, name: String): GaodeActivity {
        val gaode = next(from) as GaodeActivity
        type(gaode, R.id.gaode_name_edit, name)
        idle()
        val list = gaode.findViewById<ListView>(R.id.gaode_poi_list)
        // The search returns five places. The first reads the name, two spaces, then the name
        // followed by 附近; typing 阳光小区 gives "阳光小区  阳光小区附近".
        assertEquals(5, list.adapter.count)
        assertEquals("$name  ${name}附近", list.adapter.getItem(0))
        // Picking a place must finish GaodeActivity, so the caller's form gets the place back.
        list.performItemClick(null, 0, 0)
        idle()
        assertTrue(gaode.isFinishing)
        return gaode
    }

    /** The markers the code added to the AMap map (it draws nothing here) and its marker tap listener. */
    private fun markers(map: AMap): Pair<List<Marker>, AMap.OnMarkerClickListener> {
        // Returns the value of the first declared field of o whose type passes test, made
        // accessible first. This relies on each class having exactly one such field, or on the
        // first one being the right one.
        fun field(o: Any, test: (Class<*>) -> Boolean) = o.javaClass.declaredFields.first { test(it.type) }.apply { isAccessible = true }.get(o)
        val delegate = field(map) { it.simpleName == "IAMap" } as IAMapDelegate
        val layer = delegate.glOverlayLayer
        // Collects every Marker among the values of the overlay layer's first Map-typed field.
        val added = (field(layer) { Map::class.java.isAssignableFrom(it) } as Map<*, *>).values.filterIsInstance<Marker>()
        val listeners = field(delegate) { it.name == "com.amap.api.mapcore.util.g" }
        // Calls the listener holder's one-Int method a with the hash code of the marker listener
        // interface's class. The result is treated as a list that must hold exactly one listener.
        val tap = listeners.javaClass.getMethod("a", Int::class.java).invoke(listeners, AMap.OnMarkerClickListener::class.java.hashCode())
        // Markers without a snippet are dropped and the rest are sorted by snippet, so their
        // titles compare in a fixed order.
        return added.filter { it.snippet != null }.sortedBy { it.snippet } to (tap as List<*>).single() as AMap.OnMarkerClickListener
    }

    private fun customers() = server.store().table("targetInfos")
    private fun rows(a: Activity) = visibleTexts(a.findViewById<View>(R.id.recycler))

    @Test
    fun promoterHomeMapMarksTheNearbyCustomers() {
        val main = main(promoter)
        val home = main.supportFragmentManager.fragments.first { it is MainContainerFragment }
        val map = home.childFragmentManager.fragments.first { it is OperatorFragment }
        val (markers, tap) = markers(map.requireView().findViewById<MapView>(R.id.operator_map).map)
        // Three nearby customers are marked, in snippet order. Tapping the second one opens that
        // customer's card.
        assertEquals(listOf("文三路120号", "学院路8号", "湖墅南路66号"), markers.map { it.title })
        tap.onMarkerClick(markers[1])
        val card = next(main) as CustomerShowActivity
        assertEquals("王先生", text(card, R.id.login_phone_edit))

        // The scan button on the home map leads to adding a customer.
        map.requireView().findViewById<View>(R.id.task_scan).performClick()
        assertTrue(next(main) is CustomerAddActivity)

        val mapScreen = tile(main, "客户地图")
        assertTrue(mapScreen is CustomerMapActivity)
        mapScreen.onBackPressed()
        assertTrue(mapScreen.isFinishing)
    }

    @Test
    fun promoterAddsACustomerAtAPlacePickedNearby() {
        val main = main(promoter)
        val add = tile(main, "新增客户")
        // An empty form fails on the name check first.
        click(add, R.id.find_pwd_btn)
        assertEquals("用户姓名不能为空", latestToast())

        type(add, R.id.login_phone_edit, "赵奶奶")
        type(add, R.id.find_code_edit, "13900000199")
        // The address field opens GaodeActivity. The picked place's name comes back into the
        // detailed-address field.
        click(add, R.id.find_pwd_edit)
        pickPlace(add, "阳光小区")
        assertEquals("阳光小区", text(add, R.id.find_again_pwd_edit))
        type(add, R.id.customer_add_mark, "旧报纸")
        click(add, R.id.find_pwd_btn)
        assertEquals("录入成功", latestToast())

        // The new customer is the last row of the table. Its stored latitude matches the fix from
        // deviceAt to within 1e-6.
        val added = customers().last()
        assertEquals("1005", added.get("userId").asString)
        assertEquals("赵奶奶", added.get("userName").asString)
        assertEquals(30.2805, added.get("latitude").asDouble, 1e-6)
        val list = tile(main, "客户查询")
        assertTrue(rows(list).contains("赵奶奶"))
    }

    @Test
    fun operationsSeesAllCustomersFiltersByPromoterAndSortsByDistance() {
        val main = main(operations)
        val list = tile(main, "客户查询") as CustomerManagerActivity
        // Operations sees all four seeded customers in this order, not only its own.
        assertEquals("4", text(list, R.id.customer_top_number))
        assertEquals(listOf("孙阿婆", "李大妈", "王先生", "周老板"), rows(list).filter { it in names })

        // The agent filter opens a popup. Picking one agent leaves three customers and a header
        // naming that agent.
        click(list, R.id.order_detail_center_time)
        val agents = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        tap(agents, "钱推广", R.id.item_store_add_layout)
        assertEquals("3", text(list, R.id.customer_top_number))
        assertEquals("钱推广的客户", rows(list).first { it.endsWith("的客户") })

        // Sorting by distance from the device lists the distances in ascending order, with two
        // decimals and a km suffix.
        click(list, R.id.order_detail_top_time)
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "按距离排序", R.id.item_store_add_layout)
        assertEquals("按距离排序", text(list, R.id.order_detail_top_time))
        assertEquals(listOf("0.07km", "0.66km", "1.40km"), rows(list).filter { it.endsWith("km") })
    }

    @Test
    fun searchShowsRecommendedCustomersFindsByNameAndKeepsTheHistory() {
        val main = main(promoter)
        val list = tile(main, "客户查询")
        // Before anything is typed, the search screen recommends three customers.
        click(list, R.id.order_detail_right_time)
        val search = next(list) as CustomerSearchActivity
        assertEquals(setOf("李大妈", "王先生", "周老板"), visibleTexts(search.findViewById<View>(R.id.recycler_intro)).toSet())

        type(search, R.id.customer_list_center_edit, "王")
        // The search runs on the editor action, here with IME_ACTION_UNSPECIFIED, and finds the
        // one customer whose name holds the typed character.
        search.findViewById<EditText>(R.id.customer_list_center_edit).onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED)
        idle()
        assertEquals(listOf("王先生"), rows(search).filter { it in names })
        // The search screen is stopped before it is opened again. The reopened screen must then
        // list the typed term as its only history entry.
        Instrumentation().callActivityOnStop(search)

        click(list, R.id.order_detail_right_time)
        val again = next(list)
        assertEquals(listOf("王"), visibleTexts(again.findViewById<View>(R.id.recycler_history)))
        // Deleting the history asks for confirmation, then hides the group that holds it.
        click(again, R.id.recycler_history_delete)
        confirm("确认要删除搜索历史记录吗？")
        assertEquals(View.GONE, again.findViewById<View>(R.id.customer_serach_group_four).visibility)
    }

    @Test
    fun cardPinsCallsAndEditsTheCustomer() {
        val main = main(promoter)
        val list = tile(main, "客户查询")
        // This customer belongs to another promoter. Editing is hidden but calling stays visible.
        tap(list.window.decorView, "王先生", R.id.item_customer_layout)
        val card = next(list) as CustomerShowActivity
        assertEquals("13900000102", text(card, R.id.find_code_edit))
        assertEquals(View.GONE, card.findViewById<View>(R.id.find_pwd_update).visibility)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.find_code_edit_phone).visibility)
        click(card, R.id.find_code_edit_phone)
        // Calling asks first, then starts an ACTION_DIAL intent, which only fills in the dialer.
        confirm("您确定要拨打13900000102")
        val dial = shadowOf(card).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:13900000102"), listOf(dial.action, dial.dataString))
        // With the map app's package installed, navigation hands off by a URI. It carries the
        // customer's coordinates with four decimals and the URI-encoded address.
        shadowOf(card.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
        click(card, R.id.find_again_pwd_edit)
        assertTrue(shadowOf(card).nextStartedActivity.dataString!!.contains("dlat=30.2850&dlon=120.1350&dname=" + Uri.encode("学院路8号")))

        // This button pins the customer: the store sets topFlag to 1 on record 402.
        click(card, R.id.find_pwd_btn)
        assertEquals("修改成功", latestToast())
        assertEquals("1", server.store().find("targetInfos", "id", "402").get("topFlag").asString)

        tap(list.window.decorView, "李大妈", R.id.item_customer_layout)
        val own = next(list) as CustomerShowActivity
        // The promoter's own customer opens for editing. Saving writes the note and address to
        // record 401, and the card shows the new note after returning.
        click(own, R.id.find_pwd_update)
        val edit = next(own) as CustomerAddActivity
        assertEquals("编辑客户", text(edit, R.id.order_detail_title))
        type(edit, R.id.customer_add_mark, "只收纸板")
        type(edit, R.id.find_again_pwd_edit, "学院路10号")
        click(edit, R.id.find_pwd_btn)
        assertEquals("修改成功", latestToast())
        assertEquals("只收纸板", server.store().find("targetInfos", "id", "401").get("disc").asString)
        assertEquals("学院路10号", server.store().find("targetInfos", "id", "401").get("detailAddress").asString)
        assertEquals("只收纸板", text(own, R.id.customer_add_mark))
    }

    @Test
    fun invitationCodeIsSharedToAWeChatChat() {
        val main = main(promoter)
        // recordWeChat collects the requests sent to WeChat. One chat share must produce exactly
        // one request.
        val sent = recordWeChat()
        val share = tile(main, "邀请客户") as CustomerShareActivity
        val code = share.findViewById<ImageView>(R.id.customer_share_img)
        // The invitation image arrives asynchronously. The test polls up to 50 times with 100 ms
        // sleeps, about five seconds, before it asserts the image is set.
        for (i in 0 until 50) if (code.drawable == null) { Thread.sleep(100); idle(100) }
        assertNotNull(code.drawable)

        click(share, R.id.wechat_chat_image)
        val req = sent.single().first as SendMessageToWX.Req
        // The share goes to a single chat session as an image, not as text or a link.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        assertTrue(req.message.mediaObject is WXImageObject)
    }

    @Test
    fun statisticsCountTheCustomers() {
        // The four figures are read in the order the ids are listed.
        val data = tile(main(promoter), "客户统计") as CustomerDataActivity
        assertEquals(listOf("1", "3", "1", "2"), listOf(R.id.customer_has_data, R.id.customer_all_data,
                R.id.customer_good_data, R.id.customer_no_data).map { text(data, it) })
    }

    @Test
    fun orderPlacedForACustomerWaitsForCollectors() {
        val main = main(promoter)
        val records = tile(main, "代客下单") as CustomerOrderListActivity
        click(records, R.id.customer_order_add)
        val add = next(records) as CustomerOrderAddActivity
        // No rules before an address: the rebate panel and its rules icon are hidden.
        assertFalse(add.findViewById<View>(R.id.customer_order_add_warn).isShown)
        click(add, R.id.find_pwd_btn)
        assertEquals("客户姓名不能为空!!", latestToast())

        type(add, R.id.login_phone_edit, "林先生")
        click(add, R.id.find_pwd_edit)
        // Picking an address fills the address field and reveals the rebate panel, titled with the
        // 50 kg paper rule.
        pickPlace(add, "文新小区")
        assertEquals("文新小区", text(add, R.id.find_pwd_edit))
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.customer_order_add_linear).visibility)
        assertEquals("纸类每次下单重量达50.0kg，最高返利", text(add, R.id.customer_order_add_title))
        click(add, R.id.customer_order_add_warn)
        val rules = ShadowDialog.getLatestDialog()
        assertTrue(visibleTexts(rules.window!!.decorView).joinToString().contains("纸类每次下单重量达到50kg后，享受订单交易金额2%的返利"))
        // The rules dialog is dismissed, so it is not the latest dialog when later steps look for
        // one.
        rules.dismiss()
        type(add, R.id.find_again_pwd_edit, "5幢2单元301")
        type(add, R.id.find_code_edit, "13900000188")
        // The code is sent to the customer's phone. It is read back from the server by that phone
        // number and typed in.
        click(add, R.id.login_pwd_code)
        assertEquals("验证码发送成功", latestToast())
        type(add, R.id.order_code_edit, BackendServer.lastSmsCode("13900000188"))

        click(add, R.id.find_time_edit)
        // The picker's days are built by an AsyncTask on a background thread: wait for its dialog.
        var ok: TextView? = null
        for (i in 0 until 100) {
            ok = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { textView(it.window!!.decorView, "确定") }
            if (ok != null) break
            Thread.sleep(50)
            idle()
        }
        // Accepting the picker's preset time fills the field in yyyy-MM-dd HH:mm form.
        ok!!.performClick()
        idle()
        assertTrue(text(add, R.id.find_time_edit).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))

        click(add, R.id.find_pwd_btn)
        confirm("下单成功")
        // The stored order is compared field by field with the form and the logged-in promoter.
        val order = server.store().table("orders").last()
        assertEquals(listOf("1", "林先生", "13900000188", "330106", "1", "2", "1005"),
                listOf("orderStatus", "relaName", "relaPhone", "receiverAreaId", "townId", "orderMethod", "createUserId")
                        .map { order.get(it).asString })
        // The stored reservation is the picked time with :00 seconds appended, so 10:30 is stored
        // as 10:30:00.
        assertEquals(text(add, R.id.find_time_edit) + ":00", order.get("reserveTimeForYear").asString)
        assertTrue(rows(records).contains("林先生"))
        // Collectors of the town find it among the new orders.
        loginAs("13800000002")
        // Queries page 1 of up to 50 status-1 orders in town 1 straight through HttpClient, so
        // this check does not go through the collector's screens.
        val pool = HttpClient.getInstance().queryOrder(TaskRequestBean().apply { pageNo = 1; pageSize = 50; orderStatus = 1; townId = "1" })
        assertTrue(pool.data!!.list!!.any { it.orderId == order.get("orderId").asString })
    }

    /** On a later day every minute from opening to closing can be booked, and none outside them. */
    @Test
    fun bookableMinutesLieWithinTheServiceHours() {
        // Tomorrow's date string is used, so the current time of day cannot rule out any minute.
        val tomorrow = TimeUtils.millis2String(System.currentTimeMillis() + 86_400_000L)
        // With hours 08:30 to 18:00, 9:10 and 18:00 are bookable, so the closing minute counts.
        // 18:10 falls after closing and 8:20 before opening.
        assertEquals(listOf(true, true, false, false), listOf(9 to 10, 18 to 0, 18 to 10, 8 to 20)
                .map { (hour, minute) -> UIUtils.getMinuteAddString(tomorrow, hour, minute, "08:30", "18:00") })
    }

    @Test
    fun orderRecordsOrderAgainAndDelete() {
        val main = main(promoter)
        val records = tile(main, "代客下单")
        assertTrue(rows(records).containsAll(listOf("陈阿姨", "13900000001", "浙江省杭州市西湖区文三路100号")))
        // Ordering again opens the form already filled with the customer's phone, and that field
        // cannot take focus.
        tap(records.window.decorView, "陈阿姨", R.id.item_child_task_commit)
        val again = next(records) as CustomerOrderAddActivity
        assertEquals("13900000001", text(again, R.id.find_code_edit))
        assertTrue(!again.findViewById<View>(R.id.find_code_edit).isFocusable)

        // Deleting leaves only the empty-list message and removes the row from orderCustomers.
        tap(records.window.decorView, "陈阿姨", R.id.item_customer_delete_img)
        confirm("确认要删除当前订单吗？")
        assertEquals("删除成功", latestToast())
        assertEquals(listOf("您还没有下单记录哦"), rows(records))
        assertTrue(server.store().table("orderCustomers").isEmpty())
    }

    @Test
    fun formChecksShowTheirToastsInOrder() {
        // Each submit fixes one more field, which shows the order of the checks: name, phone
        // present, detailed address, phone format, then a picked place. A 10-digit phone passes
        // the presence check and fails the format check only after the address is filled.
        val add = tile(main(promoter), "新增客户")
        type(add, R.id.login_phone_edit, "赵奶奶")
        click(add, R.id.find_pwd_btn)
        assertEquals("用户手机号不能为空", latestToast())
        type(add, R.id.find_code_edit, "1390000019")
        click(add, R.id.find_pwd_btn)
        assertEquals("详细地址不能为空", latestToast())
        type(add, R.id.find_again_pwd_edit, "1幢")
        click(add, R.id.find_pwd_btn)
        assertEquals("用户手机号格式不正确", latestToast())
        type(add, R.id.find_code_edit, "13900000199")
        click(add, R.id.find_pwd_btn)
        assertEquals("您还没有选择地址", latestToast())

        // The order form is launched directly. A 7-digit phone is refused before any code is sent,
        // and a name without an address fails on the address.
        val order = launch(CustomerOrderAddActivity::class.java)
        type(order, R.id.find_code_edit, "1390000")
        click(order, R.id.login_pwd_code)
        assertEquals("电话号码不正确,请检查后输入", latestToast())
        type(order, R.id.login_phone_edit, "林先生")
        click(order, R.id.find_pwd_btn)
        assertEquals("您还没有选择地址!!", latestToast())
    }

    @Test
    fun serverRefusesDuplicatesOthersCustomersAndWrongCodesAndPagesTheMap() {
        // Calls the HTTP API as the promoter, without any screen.
        loginAs(promoter)
        val http = HttpClient.getInstance()
        // The mobile of an existing customer is refused.
        val dup = AddUserTargetInfoRequestBean().apply { userName = "重复"; mobile = "13900000101" }
        assertEquals("该手机号的客户已录入", http.addUserTargetInfo(dup).msg)
        // Record 404 belongs to another promoter. The update is refused and the stored name stays
        // as it was.
        val others = TargetInfoBean().apply { id = 404; userName = "改名"; mobile = "13900000104" }
        assertEquals("只能修改自己的客户", http.updateUserTargetInfo(others).msg)
        assertEquals("孙阿婆", server.store().find("targetInfos", "id", "404").get("userName").asString)
        // A wrong verification code returns code -1 and adds nothing, so the orders table keeps
        // its 6 rows.
        val order = OrderAddRequestBean().apply { relaName = "林先生"; relaPhone = "13900000188"; verifyCode = "000000" }
        assertEquals(-1, http.orderAdd(order).code)
        assertEquals(6, server.store().table("orders").size)

        // Pages of 2 around the device point: page 1 holds the two nearest customers and page 2
        // only one.
        val page = { n: Int -> http.gUserTargetInfoMap(UserMapRequestBean().apply {
            setLatitude("30.2805"); setLongitude("120.1305"); setPageNo("$n"); setPageSize("2") }).data!!.map { it.userName } }
        assertEquals(listOf("李大妈", "王先生"), page(1))
        assertEquals(listOf("周老板"), page(2))
    }
}
