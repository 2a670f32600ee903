/*
 * Exercises the management screens for two roles, a manager and a packing station, against the
 * per-test backend from AppTest: stores, vehicles, staff, packers, packer quotas and goods prices.
 * open() logs in and launches a screen directly, without going through MainActivity. Lists hold
 * more rows than fit on screen. scroll() walks every RecyclerView under a root until a text shows.
 * row(), tapRow() and pick() then climb from that text to the ancestor with a given row id and tap
 * it. Checks read toasts, visible texts and the backend's stored tables through table(), user()
 * and server.store().
 */
package com.telmeren.xzxproject

import android.app.Activity
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telmeren.xzxproject.bean.QueryInfoRequestBean
import com.telmeren.xzxproject.data.network.HttpClient
import com.telmeren.xzxproject.ui.activity.GoodsPreiceActivity
import com.telmeren.xzxproject.ui.activity.PackageManagerActivity
import com.telmeren.xzxproject.ui.activity.ShowGoodsPreiceActivity
import com.telmeren.xzxproject.ui.activity.StoreAddActivity
import com.telmeren.xzxproject.ui.activity.StoreManagerActivity
import com.telmeren.xzxproject.ui.activity.UserAddActivity
import com.telmeren.xzxproject.ui.activity.UserManagerActivity
import com.telmeren.xzxproject.ui.activity.UserPackageAddActivity
import com.telmeren.xzxproject.ui.activity.UserVehicleActivity
import com.telmeren.xzxproject.ui.activity.UserVehicleDetailActivity
import com.telmeren.xzxproject.ui.gaode.GaodeActivity
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Stores, vehicles, staff, packers, quotas and prices, as the manager or the packing station. */
class AdminJobsTest : AppTest() {
    /**
     * These are the login phones of the two roles. Both log in with loginAs's default password.
     */
    private val manager = "13800000009"
    private val station = "13800000007"

    /**
     * The login is cached before launch because these screens are started directly rather than
     * after LoginActivity.
     */
    private fun open(phone: String, cls: Class<out Activity>): Activity {
        loginAs(phone)
        return launch(cls)
    }

    /**
     * Collects every RecyclerView in the tree, depth first. The children of a RecyclerView are not
     * searched, so lists nested in list rows are left out.
     */
    private fun recyclers(v: View): List<RecyclerView> =
            if (v is RecyclerView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { recyclers(v.getChildAt(it)) } else emptyList()

    /** Scrolls the lists under root from the top, step by step, until [until] holds or they end; the texts seen. */
    private fun scroll(root: View, until: () -> Boolean = { false }): Set<String> {
        val lists = recyclers(root)
        // All lists return to the top first, so a search also sees rows above the current scroll
        // position.
        lists.forEach { it.scrollToPosition(0) }
        idle()
        // LinkedHashSet keeps first-seen order and drops texts that show again on later scroll
        // steps.
        val seen = LinkedHashSet(visibleTexts(root))
        // The condition is checked before each step, so a text already on screen stops the loop
        // without scrolling. For example, a list 1000 px taller than its viewport takes 4 steps of
        // 300 px: 900 px leave it still scrollable.
        while (!until() && lists.any { it.canScrollVertically(1) }) {
            lists.forEach { it.scrollBy(0, 300) }
            idle()
            seen += visibleTexts(root)
        }
        return seen
    }

    /** All texts of the screen, its lists scrolled through. */
    private fun allTexts(a: Activity) = scroll(a.window.decorView)

    /** The row (the ancestor with the id) holding the text, scrolled into view. */
    private fun row(root: View, text: String, id: Int = R.id.item_store_add_layout): View {
        // The search stops as soon as the text shows, so the row stays in view. The texts scroll
        // collects are not used here.
        scroll(root) { textView(root, text) != null }
        var v: View = textView(root, text) ?: throw AssertionError("no \"$text\" in ${visibleTexts(root)}")
        // Climbs from the text to the ancestor with the id. With no such ancestor, the climb
        // reaches the window's root, whose parent is not a View, and the cast throws.
        while (v.id != id) v = v.parent as View
        return v
    }

    /**
     * The default id matches picker rows. Screen lists pass their own row id.
     */
    private fun tapRow(root: View, text: String, id: Int = R.id.item_store_add_layout) {
        row(root, text, id).performClick()
        idle()
    }

    /** In the picker dialog shown under the tag: taps the rows with the texts, then 确定. */
    private fun pick(a: Activity, tag: String, vararg texts: String) {
        val view = ((a as FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
        // Texts are tapped in order, each scrolled into view, before dialog_get_tack_ok is tapped.
        // Passing several texts selects several rows.
        texts.forEach { tapRow(view, it) }
        view.findViewById<View>(R.id.dialog_get_tack_ok).performClick()
        idle()
    }

    private fun confirm() {
        // Taps the comfirm button of the latest plain Dialog, which is how deletes and quota saves
        // are confirmed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.comfirm).performClick()
        idle()
    }

    /**
     * Returns the rows of a named backend table as JSON objects.
     */
    private fun table(name: String) = server.store().table(name)

    @Test
    @Config(shadows = [ShadowPlaceGeocoder::class])
    fun managerAddsAStoreAtAPlaceOnTheMapWithItsCollector() {
        // The manager stands on 天目山路, which the host's geocoder names.
        ShadowPlaceGeocoder.place = Address(Locale.CHINA).apply {
            // Only these fields are set. The area below is shown joined by "、" and stored with no
            // separator.
            latitude = 30.27; longitude = 120.12
            adminArea = "浙江省"; locality = "杭州市"; subLocality = "西湖区"; thoroughfare = "天目山路"
        }
        // The device gets a last known GPS fix a ten-thousandth of a degree from the geocoded
        // address, stamped with the current time.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.2701; longitude = 120.1201; time = System.currentTimeMillis() })
        val list = open(manager, StoreManagerActivity::class.java)
        assertTrue(allTexts(list).containsAll(listOf("文三路90号回收点", "已启用", "大关路12号回收点", "已关闭")))
        click(list, R.id.right_add)
        val add = next(list)
        // Saving with no place chosen is refused before anything else is checked.
        click(add, R.id.find_pwd_btn)
        assertEquals("您还没有选择位置", latestToast())

        // The address field opens the map screen. Confirming a name there returns to the form with
        // the area filled in.
        click(add, R.id.find_pwd_edit)
        val map = next(add) as GaodeActivity
        type(map, R.id.gaode_name_edit, "天目山路8号")
        click(map, R.id.gaode_confirm)
        assertEquals("浙江省、杭州市、西湖区", text(add, R.id.login_phone_edit))
        click(add, R.id.find_code_edit)
        // The collector picked by name is stored as userId 1002.
        pick(add, "storeSelectUserDialogFragment", "李师傅")
        click(add, R.id.find_pwd_btn)

        assertEquals("添加成功", latestToast())
        val store = table("stores").first { it.get("detailAddress").asString == "天目山路8号" }
        assertEquals("1002", store.get("userId").asString)
        assertEquals("浙江省杭州市西湖区", store.get("addressArea").asString)
        // The list activity is still alive, and after the save it shows the new store and its
        // collector.
        assertTrue(allTexts(list).containsAll(listOf("天目山路8号", "李师傅")))
    }

    @Test
    fun managerEnablesAStoreThenDeletesIt() {
        val list = open(manager, StoreManagerActivity::class.java)
        // Store rows in this list use item_customer_layout as their row id.
        tapRow(list.window.decorView, "大关路12号回收点", R.id.item_customer_layout)
        val edit = next(list) as StoreAddActivity
        // The switch turns the closed store on, and the backend's flag for store 302 becomes "0".
        click(edit, R.id.store_add_switch)
        click(edit, R.id.find_pwd_update_btn)
        assertEquals("修改成功", latestToast())
        assertEquals("0", server.store().find("stores", "id", "302").get("flag").asString)
        // No row may still show "已关闭", so no other store was closed.
        assertFalse(allTexts(list).contains("已关闭"))

        tapRow(list.window.decorView, "大关路12号回收点", R.id.item_customer_layout)
        // A second tap opens a fresh edit screen. Delete asks for confirmation first.
        val again = next(list)
        click(again, R.id.find_pwd_delete_btn)
        confirm()
        assertEquals("删除成功", latestToast())
        assertNull(server.store().find("stores", "id", "302"))
        assertFalse(allTexts(list).contains("大关路12号回收点"))
    }

    @Test
    fun managerGivesAVehicleAnotherStorageDriverAndEmptyWeight() {
        val list = open(manager, UserVehicleActivity::class.java)
        assertTrue(allTexts(list).containsAll(listOf("浙A12345", "城西仓库", "1200.0", "张师傅")))
        tapRow(list.window.decorView, "浙A12345", R.id.item_user_vehicle_layout)
        val detail = next(list) as UserVehicleDetailActivity
        // An empty weight of 0 is refused before any request is made.
        type(detail, R.id.vehicle_detail_four_store_name, "0")
        click(detail, R.id.find_pwd_btn)
        assertEquals("空车重量不能为0", latestToast())

        click(detail, R.id.vehicle_detail_one_view)
        // The storage and driver pickers use their own fragment tags.
        pick(detail, "StoreSelectStorageDialogFragment", "城北仓库")
        click(detail, R.id.vehicle_detail_three_view)
        pick(detail, "storeSelectUserDialogFragment", "李师傅")
        // The weight is typed as 1350, then stored and shown as 1350.0.
        type(detail, R.id.vehicle_detail_four_store_name, "1350")
        click(detail, R.id.find_pwd_btn)

        assertEquals("修改成功", latestToast())
        val v = server.store().find("vehicles", "id", "401")
        assertEquals(listOf("2", "1002", "1350.0"), listOf("storageId", "userId", "weight").map { v.get(it).asString })
        assertTrue(allTexts(list).containsAll(listOf("城北仓库", "李师傅", "1350.0")))
    }

    @Test
    fun managerAddsACollectorWithAreaAndFencesWhoThenLogsIn() {
        val list = open(manager, UserManagerActivity::class.java)
        click(list, R.id.right_add)
        val add = next(list) as UserAddActivity
        click(add, R.id.find_pwd_btn)
        // Saving with no role chosen is refused first.
        assertEquals("请先选择身份", latestToast())

        click(add, R.id.login_phone_edit)
        // The same tag, RoleSelectTypeDialogFragment, is used again below for the level picker.
        pick(add, "RoleSelectTypeDialogFragment", "回收员")
        click(add, R.id.find_pwd_edit_view)
        pick(add, "PartenerSelectDialogFragment", "西湖区")
        click(add, R.id.find_level_view)
        // The level picker works only after the area picker has set an area.
        // formsShowTheirFirstMissingField… checks the refusal.
        pick(add, "RoleSelectTypeDialogFragment", "古荡片区")
        type(add, R.id.find_code_edit, "陈师傅")
        type(add, R.id.find_again_pwd_edit, "13800000021")
        type(add, R.id.store_add_edittext, "654321")
        click(add, R.id.find_pwd_btn)

        assertEquals("添加成功", latestToast())
        val u = user("13800000021")
        // The collector role is stored as userType 2, together with the picked area, town and
        // partner ids.
        assertEquals(listOf("2", "330106", "2", "古荡片区", "1"), listOf("userType", "areaId", "townId", "townNames", "partnerId").map { u.get(it).asString })
        assertTrue(allTexts(list).containsAll(listOf("陈师傅", "角色：回收员")))
        // The new account logs in with the password typed into store_add_edittext.
        assertEquals("2", loginAs("13800000021", "654321").userType)
    }

    @Test
    fun managerChangesAStockInClerksRoleAndName() {
        val list = open(manager, UserManagerActivity::class.java)
        tapRow(list.window.decorView, "王入库", R.id.item_customer_layout)
        val edit = next(list) as UserAddActivity
        // The form opens prefilled with the clerk's storage.
        assertEquals("城西仓库", text(edit, R.id.find_pwd_edit))
        click(edit, R.id.login_phone_edit)
        pick(edit, "RoleSelectTypeDialogFragment", "运营员")
        type(edit, R.id.find_code_edit, "王运营")
        click(edit, R.id.find_pwd_update_btn)

        assertEquals("修改成功", latestToast())
        val u = user("13800000004")
        // The role change is stored as userType 5, and the name is replaced.
        assertEquals(listOf("5", "王运营"), listOf("userType", "name").map { u.get(it).asString })
        assertTrue(allTexts(list).contains("角色：运营员"))
        // A fresh login reports the new role.
        assertEquals("5", loginAs("13800000004").userType)
    }

    @Test
    fun packingStationAddsAPackerToItsSite() {
        val list = open(station, UserManagerActivity::class.java)
        // The station's list shows only staff of its own site.
        assertTrue(allTexts(list).contains("周打包员"))
        assertFalse(allTexts(list).contains("张师傅"))
        click(list, R.id.right_add)
        val add = next(list) as UserPackageAddActivity
        // The site is prefilled from the station's login, and this form has no role picker.
        assertEquals("城西打包站", text(add, R.id.find_pwd_edit))
        type(add, R.id.find_code_edit, "郑打包员")
        type(add, R.id.find_again_pwd_edit, "13800000022")
        click(add, R.id.find_pwd_btn)

        assertEquals("添加成功", latestToast())
        val id = user("13800000022").get("userId").asString
        // Packers are stored with userType 8 and are added to the packers array of the first
        // packageSites row.
        assertEquals("8", user("13800000022").get("userType").asString)
        assertTrue(table("packageSites")[0].getAsJsonArray("packers").any { it.asJsonObject.get("userId").asString == id })
        assertTrue(allTexts(list).contains("郑打包员"))
    }

    @Test
    fun packingStationSetsAPackersQuota() {
        val limits = open(station, PackageManagerActivity::class.java)
        assertTrue(allTexts(limits).containsAll(listOf("周打包员", "3000.00", "2000.00")))
        // The totals use thousands separators and two decimals, and the last two carry the unit.
        assertEquals(listOf("10,000.00", "8,000.00 元", "7,000.00 元"), listOf(R.id.package_manager_all, R.id.package_manager_hbjye, R.id.package_manager_ky).map { text(limits, it) })
        // Typing recomputes the other fields without a tap. A fixed quota of 3000 lowered to 2500
        // cuts the overdraft from 2000 to 1500, and the available amount rises from 7000 to 7500.
        type(limits, R.id.item_package_manager_gd_edit, "2500")
        // The edit field shows 1500.0, while the backend stores 1500.00.
        assertEquals("1500.0", text(limits, R.id.item_package_manager_edit))
        click(limits, R.id.package_manager_update)
        confirm()

        assertEquals("操作成功", latestToast())
        assertEquals("2500.00", table("packageSites")[0].getAsJsonArray("packers")[0].asJsonObject.get("fixedLimit").asString)
        assertEquals("1500.00", user("13800000008").get("overdraftLimit").asString)
        assertEquals("7,500.00 元", text(limits, R.id.package_manager_ky))
    }

    @Test
    fun priceListShowsTheFirstAreaAndSwitchesArea() {
        val prices = open(manager, ShowGoodsPreiceActivity::class.java)
        assertEquals("西湖区", text(prices, R.id.order_detail_top_time))
        assertTrue(allTexts(prices).containsAll(listOf("黄板纸:", "1.20", "1.00", "元/kg")))
        click(prices, R.id.order_detail_top_time)
        // The area chooser is a PopupWindow. Robolectric's application shadow returns the latest
        // one, whose content is searched with the default row id.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        tapRow(popup.contentView, "拱墅区")
        assertEquals("拱墅区", text(prices, R.id.order_detail_top_time))
        val gongshu = table("prices").first { it.get("areaId").asString == "330105" && it.get("itemType").asString == "11" }
        // The price shown must equal the stored price for area 330105 and itemType 11.
        assertTrue(allTexts(prices).contains(gongshu.get("price").asString))
    }

    @Test
    fun managerRaisesAPriceForAllAreasAndTheWeighingTreeHasIt() {
        val edit = open(manager, GoodsPreiceActivity::class.java)
        // The title's parent is the whole price row, which holds the edit field and the select
        // view.
        val rowView = row(edit.window.decorView, "黄板纸:", R.id.item_googs_price_title).parent as View
        rowView.findViewById<EditText>(R.id.item_googs_price_edit).setText("1.6")
        // The select view is tapped before submitting. Afterwards both area trees carry the new
        // price, while other items keep theirs.
        rowView.findViewById<View>(R.id.item_googs_price_select).performClick()
        idle()
        click(edit, R.id.find_pwd_btn)
        val dialog = (edit as FragmentActivity).supportFragmentManager.findFragmentByTag("priceDialogFragment") as DialogFragment
        // Before sending, the dialog lists each change as name, price and unit.
        assertTrue(visibleTexts(dialog.requireView()).contains("黄板纸:1.6元/kg"))
        dialog.requireView().findViewById<View>(R.id.dialog_get_tack_ok).performClick()
        idle()

        assertEquals("提交成功", latestToast())
        assertTrue(edit.isFinishing)
        for (area in listOf("330106", "330105")) {
            val tree = HttpClient.getInstance().queryInfo(QueryInfoRequestBean().apply { areaId = area }).data
            // The app's own HttpClient reads each area's tree. The price typed as 1.6 comes back
            // with two decimals.
            assertEquals("1.60", tree.flatMap { it.list ?: arrayListOf() }.first { it.itemType == "11" }.price)
        }
        // itemType 21 was not edited and keeps its price.
        assertEquals("1.50", table("prices").first { it.get("areaId").asString == "330106" && it.get("itemType").asString == "21" }.get("price").asString)
    }

    // ---- rules the jobs rest on ----

    @Test
    fun formsShowTheirFirstMissingFieldAndTheServerRefusesATakenPhone() {
        val add = open(manager, UserManagerActivity::class.java).let { click(it, R.id.right_add); next(it) }
        click(add, R.id.login_phone_edit)
        pick(add, "RoleSelectTypeDialogFragment", "推广员")
        click(add, R.id.find_pwd_btn)
        // With a role chosen and the name empty, the form reports the name as the first missing
        // field.
        assertEquals("真实姓名不能为空", latestToast())
        type(add, R.id.find_code_edit, "重复")
        type(add, R.id.find_again_pwd_edit, "13800000002")
        click(add, R.id.find_pwd_btn)
        // The taken phone is refused by the backend, which still holds only one user with that
        // phone.
        assertEquals("该手机号已注册", latestToast())
        assertEquals(1, server.store().users.count { it.get("mobilePhone").asString == "13800000002" })

        click(add, R.id.login_phone_edit)
        pick(add, "RoleSelectTypeDialogFragment", "回收员")
        click(add, R.id.find_level_view)
        // Opening the level picker before an area is chosen is refused.
        assertEquals("请先选择区域", latestToast())
    }

    @Test
    fun aQuotaCutBeyondWhatIsLeftAndAZeroPriceAreRefused() {
        val limits = open(station, PackageManagerActivity::class.java)
        type(limits, R.id.item_package_manager_gd_edit, "500")
        assertEquals("减少的值不能大于可用额度!", latestToast())
        // The refused cut leaves the overdraft field as it was.
        assertEquals("2000.00", text(limits, R.id.item_package_manager_edit))

        // The station's login is reused for the price screen.
        val edit = launch(GoodsPreiceActivity::class.java)
        val goods = row(edit.window.decorView, "快递纸箱:", R.id.item_googs_price_title).parent as View
        goods.findViewById<EditText>(R.id.item_googs_price_ding_edit).setText("0")
        // Typing 0 shows the toast at once, without a tap.
        assertEquals("价格不能为空", latestToast())
        click(edit, R.id.find_pwd_btn)
        assertEquals("提交成功", latestToast())
        // The submit still succeeds, but good 601 keeps its old price, so the zero is not sent.
        assertEquals("0.70", server.store().find("packageGoods", "id", "601").get("putStoragePrice").asString)
    }
}
