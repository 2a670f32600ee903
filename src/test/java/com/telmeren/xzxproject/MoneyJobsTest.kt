/*
 * Exercises the money screens end to end: balance and paged history, WeChat Pay and bank-transfer
 * recharge, withdrawals with the pay password, and bound withdrawal accounts. It also covers
 * credit-limit raises, quota recovery and a manager's review of those requests. Each test reaches
 * its screen through the UI with meRow or requestDetail, acts by clicks and typed text, then
 * checks toasts, visible texts and store rows, above all the payOrders ledger read through ledger
 * and row. WeChat's side is played by building WXEntryActivity or WXPayEntryActivity and calling
 * onResp, while recordWeChat captures what the app sent to the SDK. Some tests edit stored rows
 * before an action to set a quota or a trade state that the step depends on.
 */
package com.telmeren.xzxproject

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.telmeren.xzxproject.server.BackendServer
import com.telmeren.xzxproject.server.Store
import com.telmeren.xzxproject.ui.activity.MoneyDetailActivity
import com.telmeren.xzxproject.ui.activity.MoneyDetailHistoryActivity
import com.telmeren.xzxproject.ui.activity.MoneyTxNewActivity
import com.telmeren.xzxproject.ui.activity.MyMoneyActivity
import com.telmeren.xzxproject.ui.activity.MyMoneyCZActivity
import com.telmeren.xzxproject.ui.activity.EduUpActivity
import com.telmeren.xzxproject.ui.activity.MoneyCzOfflineActivity
import com.telmeren.xzxproject.ui.activity.MoneyTxManagerActivity
import com.telmeren.xzxproject.ui.activity.MyRkMoneyActivity
import com.telmeren.xzxproject.ui.activity.ToolMoneyManagerDetailActivity
import com.telmeren.xzxproject.ui.dialog.ShowImageDialogFragment
import com.telmeren.xzxproject.ui.fragment.MeFragment
import com.telmeren.xzxproject.ui.fragment.UserToolFragment
import com.telmeren.xzxproject.wxapi.WXEntryActivity
import com.telmeren.xzxproject.wxapi.WXPayEntryActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileNotFoundException
import java.net.URL
import java.util.Calendar

/** Balance and history, recharge (WeChat Pay, bank transfer), withdrawal, accounts, limits and their review. */
class MoneyJobsTest : AppTest() {

    /** Taps the view with the id and starts the screen the activity asked for. */
    private fun open(from: Activity, root: View, id: Int): Activity {
        // idle lets the click's work finish before next picks up the activity that the click asked
        // to start.
        root.findViewById<View>(id).performClick()
        idle()
        return next(from)
    }

    /**
     * Starts as the phone's user, opens the bottom tab at index 2 that hosts MeFragment, and taps
     * the row with the id there.
     */
    private fun meRow(phone: String, id: Int): Activity {
        val main = start(phone)
        return open(main, tab(main, 2, MeFragment::class.java), id)
    }

    /** Taps the view with the id that holds the text, or is next to it. */
    private fun tap(root: View, text: String, id: Int = 0) {
        // Fails with the visible texts listed when the text is absent. With an id, it climbs
        // through parents until the subtree holds that id, so a row's button can be reached from
        // its label. With id 0 the text view itself is tapped.
        var v: View = textView(root, text) ?: throw AssertionError("no \"$text\" in ${visibleTexts(root)}")
        if (id != 0) while (v.findViewById<View>(id) == null) v = v.parent as View
        (if (id != 0) v.findViewById<View>(id) else v).performClick()
        idle()
    }

    private fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)

    /**
     * Takes the last shown dialog that is still showing and displays the text, so an older
     * dismissed dialog with the same text is skipped.
     */
    private fun dialogWith(text: String): Dialog =
            ShadowDialog.getShownDialogs().last { it.isShowing && visibleTexts(it.window!!.decorView).contains(text) }

    private fun confirm(text: String) {
        // comfirm is the confirm button's id in the app's confirm dialogs.
        dialogWith(text).findViewById<View>(R.id.comfirm).performClick()
        idle()
    }

    /** Waits for a toast that a background thread of the app ends with. */
    private fun waitForToast(text: String) {
        // Polls up to 200 times, sleeping 20 ms and idling each time, about four seconds in all.
        // The final assert reports the actual toast if the expected one never came.
        repeat(200) {
            if (latestToast() == text) return
            Thread.sleep(20)
            idle()
        }
        assertEquals(text, latestToast())
    }

    /**
     * Returns every payOrders row created by the user id, in table order, so last() is the most
     * recently added row.
     */
    private fun ledger(userId: String) = server.store().table("payOrders").filter { Store.str(it, "createUserId") == userId }
    private fun row(id: String) = server.store().find("payOrders", "payOrderId", id)
    /**
     * Reads a field of the user's stored row as text; by default it reads the balance field money.
     */
    private fun money(phone: String, field: String = "money") = user(phone)[field].asString

    /** WeChat's part, played by the test only: its pay callback screen reports the result. */
    private fun weChatPayAnswers(errCode: Int) {
        // As the tests below check through the toasts, errCode 0 gives the paid path, -1 a failure
        // and -2 a cancel.
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        entry.onResp(PayResp().apply { this.errCode = errCode })
        idle()
        assertTrue(entry.isFinishing)
    }

    /**
     * Opens the balance screen from the Me tab, then the recharge screen from its header button.
     */
    private fun recharge(phone: String): MyMoneyCZActivity {
        val money = meRow(phone, R.id.me_center_money_lin)
        return open(money, money.window.decorView, R.id.header_top_cz) as MyMoneyCZActivity
    }

    /** Opens the bank-transfer sheet, taps the voucher and picks a picture from the gallery. */
    private fun bankSheetWithVoucher(cz: MyMoneyCZActivity): Pair<View, ByteArray> {
        // The first commit, made before any voucher is picked, must be refused.
        click(cz, R.id.money_cz_bottom_right_img)
        val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        sheet.findViewById<View>(R.id.bank_cz_commit).performClick()
        assertEquals("请先上传支付凭证!", latestToast())
        val bytes = "voucher of a bank transfer".toByteArray()
        // A real temporary file holds known bytes, so the upload can later be compared byte for
        // byte.
        val file = File.createTempFile("voucher", ".png").apply { writeBytes(bytes) }
        sheet.findViewById<View>(R.id.bank_cz_add_img).performClick()
        idle()
        val pick = shadowOf(cz).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val uri = Uri.parse("content://gallery.example/images/7")
        // The app resolves the picked URI through the content resolver. This cursor answers every
        // column with index 0 and every string with the temp file's path, so the app reads that
        // file.
        shadowOf(cz.contentResolver).setCursor(uri, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String?) = 0
            override fun getString(columnIndex: Int) = file.path
            override fun close() {}
        })
        // Delivers the gallery result to the pending pick request; that starts the upload, which
        // ends in the success toast.
        shadowOf(cz).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        assertEquals("上传成功", latestToast())
        return sheet to bytes
    }

    private fun enterPayPassword(a: Activity, pwd: String) {
        val dialog = (a as AppCompatActivity).supportFragmentManager.findFragmentByTag("PutPasswordDialogFragment") as DialogFragment
        // The dialog is found by its fragment tag. Each character taps the key whose id name is
        // layout_keyboard_ followed by that character, resolved with getIdentifier.
        for (d in pwd) dialog.requireView().findViewById<View>(a.resources.getIdentifier("layout_keyboard_$d", "id", a.packageName)).performClick()
        idle()
    }

    /**
     * Also returns the balance screen, because its text is checked after the withdrawal screen
     * finishes.
     */
    private fun withdrawScreen(phone: String): Pair<MyMoneyActivity, MoneyTxNewActivity> {
        val money = meRow(phone, R.id.me_center_money_lin) as MyMoneyActivity
        return money to open(money, money.window.decorView, R.id.header_top_tx) as MoneyTxNewActivity
    }

    /** Functions tab → 资金审核 → the raise (7) or recovery (9) list → the applicant's row. */
    private fun requestDetail(payType: Int, applicant: String): Pair<Activity, ToolMoneyManagerDetailActivity> {
        // Starts as the reviewing manager, opens the Functions tab at index 1 and its review tile.
        // payType 7 opens the raise list; any other value opens the recovery list.
        val main = start("13800000009")
        tap(tab(main, 1, UserToolFragment::class.java), "资金审核", R.id.item_info_view)
        val manager = next(main)
        val list = open(manager, manager.window.decorView, if (payType == 7) R.id.money_manager_up_edu else R.id.money_manager_edu_huif)
        // The applicant must be listed as pending before the row is opened.
        assertTrue(visibleTexts(list).containsAll(listOf(applicant, "待处理")))
        tap(list.findViewById(R.id.recycler), applicant, R.id.item_customer_layout)
        return list to next(list) as ToolMoneyManagerDetailActivity
    }

    @Test
    fun balanceAndHistoryPageByPageWithADetail() {
        val money = meRow("13800000002", R.id.me_center_money_lin) as MyMoneyActivity
        assertTrue(visibleTexts(money).containsAll(listOf("环保金：500.00", "可提现：500.00", "可用额度：2000.00", "12.00", "50.00", "10.00")))
        // The first page holds ten orders.
        assertEquals(listOf(1014, 1012, 1013, 1011, 1010, 1009, 1008, 1007, 1006, 1005).map { "P$it" }, money.mDataList.map { it.payOrderId })
        // The header fills the screen; the user scrolls down to the rows, then on to the next page.
        val list = money.findViewById<RecyclerView>(R.id.recycler)
        // Position 0 is the header, so position 1 is the first ledger row.
        list.scrollToPosition(1)
        idle()
        assertTrue(visibleTexts(list).containsAll(listOf("额度提升", "(待审核)", "余额:500.00")))
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // The longer idle lets the page loaded on reaching the end arrive: 10 rows plus 4 make 14.
        idle(100)
        assertEquals(14, money.mDataList.size)

        list.scrollToPosition(1)
        idle()
        // Row 1 is the newest order, P1014, whose detail is checked next.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_my_money_layout).performClick()
        idle()
        val detail = next(money)
        assertTrue(detail is MoneyDetailActivity)
        assertTrue(visibleTexts(detail).containsAll(listOf("额度提升", "P1014", "2026-12-16 09:00:00", "500.00")))
    }

    @Test
    fun weChatRechargeStaysUnpaidUntilWeChatReportsThePayment() {
        val sent = recordWeChat()
        val cz = recharge("13800000002")
        // The fee line follows the chosen amount: 50 gives 0.30 and 100 gives 0.60, both 0.6
        // percent.
        assertTrue(visibleTexts(cz).containsAll(listOf("50元", "100元", "200元", "确认充值 ¥50", "注: 服务费 ¥0.30")))
        tap(cz.window.decorView, "100元")
        assertEquals("注: 服务费 ¥0.60", cz.findViewById<TextView>(R.id.money_cz_fee).text.toString())
        // On this screen login_out_btn is the confirm-recharge button.
        click(cz, R.id.login_out_btn)

        // The served SDK is called as written; without WeChat it answers false and nothing is paid.
        val (req, answer) = sent.single()
        assertEquals(false, answer)
        // The prepay id that the app put into its PayReq finds the server's row: payType 1,
        // 100.00, fee 0.60, status 1, unpaid.
        val order = server.store().find("payOrders", "prepayId", (req as PayReq).prepayId)
        assertEquals(listOf("1", "100.00", "0.60", "1"), listOf("payType", "money", "fee", "status").map { order[it].asString })
        // A failed report leaves the balance at 500.00.
        weChatPayAnswers(-1)
        assertEquals("充值失败", latestToast())
        assertEquals("500.00", money("13800000002"))

        // Test code plays WeChat: the trade is paid, and WeChat's callback reports it.
        order.addProperty("wxTradeState", "SUCCESS")
        // Only now does the success report take: status becomes 2, and 500.00 plus 100.00 gives
        // 600.00.
        weChatPayAnswers(0)
        assertEquals("充值成功", latestToast())
        assertEquals("2", order["status"].asString)
        assertEquals("600.00", money("13800000002"))
    }

    @Test
    fun bankTransferRechargeUploadsTheVoucherAndSubmitsIt() {
        val cz = recharge("13800000002")
        val (sheet, bytes) = bankSheetWithVoucher(cz)
        // The upload stored exactly one file, and its URL serves the same bytes that were picked.
        val file = server.store().table("files").single()
        assertArrayEquals(bytes, URL(file["resourceUrl"].asString).readBytes())
        // The delete button appears once a voucher is attached.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.bank_cz_add_delete).visibility)

        type(sheet, R.id.bank_cz_edit, "300")
        sheet.findViewById<View>(R.id.bank_cz_commit).performClick()
        // The submit ends on a background thread, so the toast is polled rather than read at once.
        waitForToast("提交成功")
        val r = ledger("1001").last()
        // The row is a bank transfer, payType 1 and paySecondType 1, at status 5 and carrying the
        // voucher URL. The balance stays 500.00.
        assertEquals(listOf("1", "1", "5", "300.00", file["resourceUrl"].asString),
                listOf("payType", "paySecondType", "status", "money", "payImg").map { r[it].asString })
        assertEquals("500.00", money("13800000002"))
    }

    @Test
    fun offlineRechargeRecordsShowTheirReviewAndEnlargeTheVoucher() {
        val cz = recharge("13800000002")
        val records = open(cz, cz.window.decorView, R.id.money_cz_bottom_right_text) as MoneyCzOfflineActivity
        assertTrue(visibleTexts(records).containsAll(listOf("审核状态：已审核", "线下充值", "金额：300.00元", "2026-12-12 14:00:00")))
        // Tapping the voucher image in that row opens the enlarged-image dialog, with the URL
        // passed under the argument key string.
        tap(records.findViewById(R.id.recycler), "金额：300.00元", R.id.item_message_money_img)
        val shown = records.supportFragmentManager.findFragmentByTag("ShowImageDialogFragment") as ShowImageDialogFragment
        assertEquals(server.baseUrl() + "/files/icon/voucher-P1013.png", shown.requireArguments().getString("string"))
    }

    @Test
    fun withdrawWithThePayPasswordLowersTheBalance() {
        val (money, tx) = withdrawScreen("13800000002")
        assertTrue(visibleTexts(tx).containsAll(listOf("微信", "已绑定", "账户余额：500.00，", "1、单笔提现金额最高5000元。")))
        // Withdrawing 100 of 500.00: a notice dialog comes first, then the pay password, then the
        // result dialog.
        type(tx.window.decorView, R.id.money_tx_edit, "100")
        click(tx, R.id.login_out_btn)
        confirm("一天只能提现一次哦")
        enterPayPassword(tx, "123456")
        confirm("提现成功,请注意查收!")

        assertTrue(tx.isFinishing)
        // The balance drops to 400.00 and nothing stays frozen. The ledger row has payType 4,
        // status 2 and account A1001.
        assertEquals("400.00", money("13800000002"))
        assertEquals("0.00", money("13800000002", "freezeMoney"))
        val r = ledger("1001").last()
        assertEquals(listOf("4", "2", "100.00", "A1001"), listOf("payType", "status", "money", "accountBindId").map { r[it].asString })
        assertTrue(visibleTexts(money).contains("环保金：400.00"))
    }

    @Test
    fun bindABankCardAlipayAndWeChatForWithdrawals() {
        val sent = recordWeChat()
        // User 1002 starts with no bound account, so the account group is hidden.
        val accounts = meRow("13800000012", R.id.me_center_tixian_lin) as MoneyTxManagerActivity
        assertEquals(View.GONE, accounts.findViewById<View>(R.id.money_tx_manager_group).visibility)

        val card = open(accounts, accounts.window.decorView, R.id.order_detail_right)
        // The card form reuses the login and recovery field ids for card number, holder, bank and
        // branch.
        listOf(R.id.login_phone_edit to "6222020202020202", R.id.find_code_edit to "李四", R.id.find_pwd_edit to "工商银行",
                R.id.find_again_pwd_edit to "西湖支行").forEach { (id, v) -> type(card.window.decorView, id, v) }
        click(card, R.id.find_pwd_btn)
        assertEquals("添加成功", latestToast())
        assertTrue(card.isFinishing)
        assertTrue(visibleTexts(accounts.findViewById<View>(R.id.tx_manager_recycle)).containsAll(listOf("工商银行,西湖支行", "6222020202020202")))

        val alipay = open(accounts, accounts.window.decorView, R.id.me_center_ali_lin)
        type(alipay.window.decorView, R.id.login_phone_edit, "li@alipay.example")
        type(alipay.window.decorView, R.id.find_code_edit, "李四")
        click(alipay, R.id.find_pwd_btn)
        assertEquals("li@alipay.example", accounts.findViewById<TextView>(R.id.me_center_ali_text).text.toString())

        click(accounts, R.id.me_center_wx_lin)
        assertEquals("snsapi_userinfo", (sent.single().first as SendAuth.Req).scope)
        // Plays WeChat's auth callback with a granted code; the openId derived from that code is
        // what gets bound.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-li" })
        idle()
        assertEquals("微信绑定成功", latestToast())
        assertEquals("已绑定", accounts.findViewById<TextView>(R.id.me_center_wx_text).text.toString())
        val bound = server.store().table("accountBinds").filter { Store.str(it, "userId") == "1002" }
        // Rows come back in insertion order: accountType 3 for the card, 1 for Alipay, 2 for
        // WeChat.
        assertEquals(listOf("3" to "6222020202020202", "1" to "li@alipay.example", "2" to BackendServer.openIdFor("wx-li")),
                bound.map { it["accountType"].asString to it["accountNumber"].asString })
    }

    @Test
    fun applyForAHigherCreditLimitOnceAtATime() {
        val edu = meRow("13800000012", R.id.me_center_edu_lin) as EduUpActivity
        assertTrue(visibleTexts(edu).containsAll(listOf("当前可透支额度:1000.0", "100元", "200元", "500元")))
        tap(edu.window.decorView, "200元")
        click(edu, R.id.edu_up_btn)
        assertEquals("额度申请提交成功", latestToast())
        assertEquals(View.VISIBLE, edu.findViewById<View>(R.id.edu_up_bottom_rel).visibility)
        assertEquals(View.GONE, edu.findViewById<View>(R.id.edu_up_btn).visibility)
        // One raise request of 200.00 is stored, with payType 7 and status 1, pending.
        val r = ledger("1002").single()
        assertEquals(listOf("7", "200.00", "1"), listOf("payType", "money", "status").map { r[it].asString })

        // A fresh screen still shows the pending state and hides the apply button while the
        // request waits.
        val again = launch(EduUpActivity::class.java)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.edu_up_bottom_rel).visibility)
        assertEquals(View.GONE, again.findViewById<View>(R.id.edu_up_btn).visibility)
    }

    @Test
    fun stockInQuotaWalletAndARecoveryRequest() {
        // The keeper's quota as the stock-in of S099 (10.00) left it.
        user("13800000004").apply { addProperty("overdraftLimit", "4990.00"); addProperty("usedLimit", "10.00") }
        // With 10.00 used, the wallet lists that stock-in payment as -10.00 next to 4990.00 still
        // available.
        val rk = meRow("13800000004", R.id.me_center_money_lin) as MyRkMoneyActivity
        assertTrue(visibleTexts(rk).containsAll(listOf("已使用额度:10.00", "可用额度:4990.00", "入库支付 S099", "-10.00", "已支付")))
        // Here the header button asks, through a confirm dialog, to recover the used quota.
        click(rk, R.id.header_top_cz)
        confirm("是否确认恢复额度?")
        assertEquals("额度恢复申请提交成功", latestToast())
        assertTrue(visibleTexts(rk).containsAll(listOf("额度恢复申请", "+10.00", "(审核中)")))
        val r = ledger("1003").last()
        // The request is payType 9 for 10.00, the used amount, at status 1; its pending row shows
        // +10.00.
        assertEquals(listOf("9", "10.00", "1"), listOf("payType", "money", "status").map { r[it].asString })
    }

    @Test
    fun managerApprovesALimitRaise() {
        val (list, detail) = requestDetail(7, "张师傅")
        assertTrue(visibleTexts(detail).containsAll(listOf("提额审核详情", "P1014", "13800000002", "待审核", "2000.00元", "500.00元")))
        // Approving adds the requested 500.00 to the 2000.00 limit, giving 2500.00. The row
        // becomes status 2 with the reviewer's name, and the list that is still open shows it as
        // reviewed.
        click(detail, R.id.money_manager_detail_ok)
        confirm("通过该条请求？")
        assertEquals("操作成功", latestToast())
        assertTrue(detail.isFinishing)
        assertEquals("2500.00", money("13800000002", "overdraftLimit"))
        assertEquals(listOf("2", "吴经理"), listOf("status", "auditer").map { row("P1014")!![it].asString })
        assertTrue(visibleTexts(list).contains("已审核"))
    }

    @Test
    fun reviewerSeesTheApplicantsCompletedOrdersOfAMonth() {
        val (_, detail) = requestDetail(7, "张师傅")
        val history = open(detail, detail.window.decorView, R.id.money_detail_history_lin) as MoneyDetailHistoryActivity
        // Tapping the month title opens a dialog holding a single NumberPicker.
        click(history, R.id.order_detail_top_time)
        val now = Calendar.getInstance()
        val picker = ShadowDialog.getLatestDialog()
        // Collects every NumberPicker in the view tree, depth first.
        fun pickers(v: View): List<NumberPicker> = if (v is NumberPicker) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) } else emptyList()
        // The row index counts months from the base month in the code to now. Calendar.MONTH is
        // zero-based, so month index 11 of the base year gives 0, and month index 0 a year later
        // gives 12 + 0 - 11 = 1.
        pickers(picker.window!!.decorView).single().value = (now[Calendar.YEAR] - 2026) * 12 + now[Calendar.MONTH] - 11
        tap(picker.window!!.decorView, "确定")
        // Texts are trimmed before comparing, so spaces around the labels don't matter.
        assertTrue(visibleTexts(history).map { it.trim() }.containsAll(listOf("2026年12月", "10.00kg", "2026-12-14 16:00:00", "12.00元")))
    }

    // ---- the rules under the jobs ----

    @Test
    fun weChatPayResultsOtherThanPaidCreditNothing() {
        val sent = recordWeChat()
        val cz = recharge("13800000002")
        click(cz, R.id.login_out_btn)
        val order = server.store().find("payOrders", "prepayId", (sent.single().first as PayReq).prepayId)
        // -2 reports a cancel.
        weChatPayAnswers(-2)
        assertEquals("用户取消", latestToast())
        // A success report while WeChat still holds the trade unpaid is refused by the server.
        weChatPayAnswers(0)
        assertEquals("微信支付未完成", latestToast())
        // The order stays unpaid at status 1, and the balance stays 500.00.
        assertEquals("1", order["status"].asString)
        assertEquals("500.00", money("13800000002"))
    }

    @Test
    fun withdrawalChecksTheAmountThePasswordAndOnePerDay() {
        val (_, tx) = withdrawScreen("13800000002")
        // Each amount fails one check in turn: empty, below 1, above the 5000 cap for one
        // withdrawal, and above the 500.00 balance.
        for ((amount, toast) in listOf("" to "提现金额不能为空!!", "0.5" to "提现金额需要大于1元!!",
                "6000" to "超过最大提现金额，请重新输入!!", "600" to "超过当前账号余额，请重新输入!!")) {
            type(tx.window.decorView, R.id.money_tx_edit, amount)
            click(tx, R.id.login_out_btn)
            assertEquals(toast, latestToast())
        }
        // The last refused amount leaves the over-balance warning in the title.
        assertEquals("输入金额超过账户余额", tx.findViewById<TextView>(R.id.money_tx_warn_title).text.toString())

        type(tx.window.decorView, R.id.money_tx_edit, "300")
        click(tx, R.id.login_out_btn)
        confirm("一天只能提现一次哦")
        enterPayPassword(tx, "654321")
        // A wrong password is refused, and the toast counts the tries left.
        assertEquals("支付密码错误 还可以输入4次", latestToast())
        enterPayPassword(tx, "123456")
        assertTrue(visibleTexts(dialogWith("提现申请成功!!").window!!.decorView).isNotEmpty())
        // This time the result is an application: 300.00 moves from the balance into freezeMoney,
        // leaving 200.00 free and 300.00 frozen.
        assertEquals(listOf("200.00", "300.00"), listOf("money", "freezeMoney").map { money("13800000002", it) })

        type(tx.window.decorView, R.id.money_tx_edit, "50")
        click(tx, R.id.login_out_btn)
        confirm("一天只能提现一次哦")
        enterPayPassword(tx, "123456")
        // A second withdrawal on the same day is refused by the server's message, which comes only
        // after the password.
        assertEquals("一天只能提现一次", latestToast())
    }

    @Test
    fun accountAndVoucherFormsNeedEveryField() {
        val accounts = meRow("13800000012", R.id.me_center_tixian_lin)
        val card = open(accounts, accounts.window.decorView, R.id.order_detail_right)
        // Each pass taps save with the next field still empty and then fills it, so the toasts
        // name the fields in form order.
        for ((id, toast) in listOf(R.id.login_phone_edit to "银行卡号不能为空", R.id.find_code_edit to "开户人姓名不能为空",
                R.id.find_pwd_edit to "开户行不能为空", R.id.find_again_pwd_edit to "开户支行不能为空")) {
            click(card, R.id.find_pwd_btn)
            assertEquals(toast, latestToast())
            type(card.window.decorView, id, "x")
        }
        val alipay = open(accounts, accounts.window.decorView, R.id.me_center_ali_lin)
        click(alipay, R.id.find_pwd_btn)
        assertEquals("支付宝账号号不能为空", latestToast())
        type(alipay.window.decorView, R.id.login_phone_edit, "x")
        click(alipay, R.id.find_pwd_btn)
        assertEquals("收款人姓名不能为空", latestToast())

        val cz = launch(MyMoneyCZActivity::class.java)
        val (sheet, _) = bankSheetWithVoucher(cz)
        sheet.findViewById<View>(R.id.bank_cz_commit).performClick()
        // With a voucher but no amount, the amount check refuses the commit.
        assertEquals("输入金额不正确,请重新输入!", latestToast())
        val url = server.store().table("files").single()["resourceUrl"].asString
        sheet.findViewById<View>(R.id.bank_cz_add_delete).performClick()
        confirm("确认要删除当前图片凭证吗？")
        // The expected toast text ends with a space. Deleting removes both the file row and the
        // served file, so reading the URL then fails with FileNotFoundException, the HTTP
        // not-found result.
        waitForToast("删除成功 ")
        assertTrue(server.store().table("files").isEmpty())
        assertTrue(runCatching { URL(url).readBytes() }.exceptionOrNull() is FileNotFoundException)
        // With no voucher left, delete asks for one first.
        sheet.findViewById<View>(R.id.bank_cz_add_delete).performClick()
        assertEquals("请先上传支付凭证!", latestToast())
    }

    @Test
    fun rejectingARecoveryNeedsAReasonAndKeepsTheQuotaUsed() {
        // The packing station has used 800.00 of its 10000.00 quota and asked for it back.
        user("13800000007").apply { addProperty("overdraftLimit", "9200.00"); addProperty("usedLimit", "800.00") }
        val (_, detail) = requestDetail(9, "孙打包站")
        // The detail shows the 10000.00 total and the 9200.00 available set above.
        assertTrue(visibleTexts(detail).containsAll(listOf("额度恢复审核详情", "10000.00元", "9200.00元")))
        click(detail, R.id.money_manager_detail_cancel)
        // Reject opens a reason dialog, found by its tag; an empty reason is refused.
        val audit = detail.supportFragmentManager.findFragmentByTag("audieFragment") as DialogFragment
        audit.requireView().findViewById<View>(R.id.audie_bottom_ok).performClick()
        assertEquals("拒绝原因不能为空!!", latestToast())
        type(audit.requireView(), R.id.audie_center_edit, "入库记录不符")
        audit.requireView().findViewById<View>(R.id.audie_bottom_ok).performClick()
        idle()
        assertEquals("操作成功", latestToast())
        // Request P1017 becomes status 3 with the reason, and neither limit changes.
        assertEquals(listOf("3", "入库记录不符"), listOf("status", "unpassReason").map { row("P1017")!![it].asString })
        assertEquals(listOf("9200.00", "800.00"), listOf("overdraftLimit", "usedLimit").map { money("13800000007", it) })
    }
}
