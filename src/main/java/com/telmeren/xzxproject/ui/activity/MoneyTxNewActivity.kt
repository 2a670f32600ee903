/*
 * Runs a withdrawal screen that moves the user's balance to a bound payout account. initView
 * starts three presenter queries: the bound pay method, the balance and the per-withdrawal
 * maximum. Their callbacks fill accountBindBean, mMoneyResponseBean and mConfigInfoRequestBean,
 * which the text watcher and the submit handler then check against. Submitting shows dialogs that
 * lead to a password dialog, and an InfoListEvent of type 3002 received over RxBus sends payAdd,
 * optionally followed by payAudit. WeChat binding goes SendAuth, then a SysEvent 5001 code, then
 * loginOpenId, accountBind and a fresh pay method query; the RxBus subscriptions live from
 * initView to onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.PayAddRequestBean
import com.telmeren.xzxproject.bean.PayAddResponseBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MoneyTxContract
import com.telmeren.xzxproject.presenter.impl.MoneyTxPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.PutPasswordDialogFragment
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * Acts as the presenter's MoneyTxView, whose result methods below receive each answer, and as the
 * one click listener for the four views wired in initView.
 */
class MoneyTxNewActivity : BaseActivity(), View.OnClickListener, MoneyTxContract.MoneyTxView {
    override fun getLayoutId(): Int {
        return com.telmeren.xzxproject.R.layout.activity_money_tx_new
    }

    /**
     * Every call site casts presenter to MoneyTxPresenterImpl, so another implementation assigned
     * here would make those casts throw.
     */
    override fun initPresenter() {
        presenter = MoneyTxPresenterImpl(this)
    }

    /**
     * Set by pPayFindPayMethodResult or by an InfoListEvent of type 3006. While it is null, the
     * text watcher keeps submit disabled and the account row starts WeChat authorization.
     */
    private var accountBindBean: AccountBindBean? = null
    /**
     * Holds the first config row; its configValue is the per-withdrawal maximum used by both the
     * live warning and the submit checks.
     */
    private var mConfigInfoRequestBean: ConfigInfoRequestBean? = null
    /**
     * Holds the first balance row: money is the available balance, and an empty payPassword sends
     * submit to UpdatePwdActivity.
     */
    private var mMoneyResponseBean: MyMoneyResponseBean? = null

    override fun initView() {
        // Submit starts disabled, and only the text watcher enables it.
        findViewById<TextView>(R.id.login_out_btn).isEnabled = false
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.me_center_wx_lin).setOnClickListener(this)
        findViewById<TextView>(R.id.money_tx_yue_all).setOnClickListener(this)
        findViewById<TextView>(R.id.login_out_btn).setOnClickListener(this)
        // Both subscriptions are keyed on this activity so onDestroy can drop them together.
        RxBus.getInstance().subscribe(this, InfoListEvent::class.java, consumer)
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumerSys)

        //获取支付类型
        (presenter as MoneyTxPresenterImpl).pPayFindPayMethod()
        //查询余额
        val myMoneyRequestBean = MyMoneyRequestBean()
        // The three queries are started back to back with no waiting between them, and each result
        // callback fills only its own field.
        myMoneyRequestBean.userId = CacheManager.getInstence().loginResponsBean?.userId
        myMoneyRequestBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
        myMoneyRequestBean.userType = UIUtils.parseInt(CacheManager.getInstence().loginResponsBean?.userType)
        (presenter as MoneyTxPresenterImpl).queryMyMoney(myMoneyRequestBean)

        //查询提现金额
        val bean = ConfigInfoRequestBean()
        // configInfoQueryResult reads only the first returned row, expecting it to carry this
        // code.
        bean.configTypeCode = "WITHDRAW_MAX_MONEY"
        bean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
        (presenter as MoneyTxPresenterImpl).configInfoQuery(bean)

        findViewById<EditText>(R.id.money_tx_edit).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Runs on every text change, so the warning and button reflect the current text and
            // whatever data has arrived.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = findViewById<EditText>(R.id.money_tx_edit).text.toString()

                // Until configInfoQueryResult has run, the limit is whatever UIUtils.parseDouble
                // gives for a missing value.
                val all = UIUtils.parseDouble(mConfigInfoRequestBean?.configValue)
                // The balance check comes first, so it wins when both are exceeded. With balance
                // 50 and limit 100, input 60 shows the balance warning. With balance 500, input
                // 120 shows the limit warning, and input 40 hides the warning.
                if (UIUtils.parseDouble(text) > UIUtils.parseDouble(mMoneyResponseBean?.money)) {
                    findViewById<TextView>(R.id.money_tx_warn_title).text = "输入金额超过账户余额"
                    findViewById<TextView>(R.id.money_tx_warn_title).visibility = View.VISIBLE
                } else if (UIUtils.parseDouble(text) > all) {
                    findViewById<TextView>(R.id.money_tx_warn_title).text = "超过单次最大提现金额"
                    findViewById<TextView>(R.id.money_tx_warn_title).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.money_tx_warn_title).visibility = View.GONE
                }

                // Enabling ignores the warnings above. onClick repeats the limit checks before
                // anything is sent.
                if (UIUtils.parseDouble(text) > 0 && accountBindBean != null) {
                    // The background is swapped along with isEnabled so the button's look matches
                    // its state.
                    findViewById<TextView>(R.id.login_out_btn).setBackgroundResource(R.drawable.layer_c9faf340_2)
                    findViewById<TextView>(R.id.login_out_btn).isEnabled = true
                } else {
                    findViewById<TextView>(R.id.login_out_btn).setBackgroundResource(R.drawable.layer_f0f0f0_3)
                    findViewById<TextView>(R.id.login_out_btn).isEnabled = false
                }

            }
        })
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.me_center_wx_lin -> {
                // A bound account only triggers a toast. Otherwise a WeChat authorization request
                // goes out through the shared API held on XzxApplication, and consumerSys
                // continues binding when a SysEvent 5001 with a code arrives.
                if (accountBindBean != null) {
                    ToastUtils.showShort("微信已绑定")
                } else {
                    val req = SendAuth.Req()
                    // This scope asks for profile authorization. WeChat returns state unchanged
                    // with its response.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_xzx"
                    XzxApplication.mWxapi.sendReq(req)
                }
            }
            R.id.money_tx_yue_all -> {
                // Fills the field with the whole balance, which also fires the text watcher. A
                // zero balance shows a notice and leaves the field as it is.
                val parseDouble = UIUtils.parseDouble(mMoneyResponseBean?.money)
                if (parseDouble == 0.0) {
                    ComfirmDialogHelper.build(this)
                            .setTitle("友情提示")
                            .setContent("余额不足!")
                            .setCancelVisible(false)
                            .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                                override fun comfirm() {

                                }
                            })
                            .show()

                    return
                }
                // Double.toString writes 100 as "100.0" and 12.5 as "12.5".
                findViewById<EditText>(R.id.money_tx_edit).setText(parseDouble.toString())
                // This notice only informs the user, because its confirm handler is empty.
                ComfirmDialogHelper.build(this)
                        .setTitle("友情提示")
                        .setContent("一天只能提现一次哦")
                        .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                            override fun comfirm() {

                            }
                        })
                        .show()
            }
            R.id.login_out_btn -> {
                val moneyEdit = findViewById<EditText>(R.id.money_tx_edit).text.toString()
                // The checks run in order: empty, below 1, above the limit, above the balance. The
                // first failure shows a toast and returns. With limit 200 and balance 150, an
                // amount of 180 passes the limit check and fails the balance check.
                if (StringUtils.isEmpty(moneyEdit)) {
                    ToastUtils.showShort("提现金额不能为空!!")
                    return
                }
                val parseDouble = UIUtils.parseDouble(moneyEdit)
                // Input "0.5" is rejected, while exactly 1 passes.
                if (parseDouble < 1) {
                    ToastUtils.showShort("提现金额需要大于1元!!")
                    return
                }

                val parseDouble1 = UIUtils.parseDouble(mMoneyResponseBean?.money)
                val parseDouble2 = UIUtils.parseDouble(mConfigInfoRequestBean?.configValue)
                if (parseDouble > parseDouble2) {
                    ToastUtils.showShort("超过最大提现金额，请重新输入!!")
                    return
                }
                if (parseDouble > parseDouble1) {
                    ToastUtils.showShort("超过当前账号余额，请重新输入!!")
                    return
                }


                // With no payment password set, the user is sent to UpdatePwdActivity with pwdType
                // 1 instead of submitting. The screen stays open with the amount still entered.
                if (StringUtils.isEmpty(mMoneyResponseBean?.payPassword)) {
                    val bundle = Bundle()
                    bundle.putInt("pwdType", 1)
                    ActivityUtils.startActivity(bundle, this, UpdatePwdActivity::class.java)
                } else {
                    // The password dialog opens only after the user confirms this notice.
                    ComfirmDialogHelper.build(this)
                            .setTitle("友情提示")
                            .setContent("一天只能提现一次哦")
                            .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                                override fun comfirm() {
                                    val fragment = PutPasswordDialogFragment()
                                    val bundle = Bundle()
                                    bundle.putInt("putIndex", 1)
                                    // The amount passed on is the reformatted double, so "12"
                                    // becomes "12.0".
                                    bundle.putString("money", parseDouble.toString())
                                    fragment.setArguments(bundle)
                                    fragment.show(supportFragmentManager, "PutPasswordDialogFragment")
                                }
                            }).show()
                }

            }
            R.id.order_detail_back -> finish()
            else -> {
            }
        }
    }

    /**
     * Only type 5001 is handled: its code goes to loginOpenId, whose answer arrives in
     * loginOpenIdResult.
     */
    private val consumerSys = Consumer<SysEvent> { infoListEvent ->
        when (infoListEvent.type) {
            5001 -> {
                (presenter as MoneyTxPresenterImpl).loginOpenId(infoListEvent.code!!)
            }
        }
    }

    private val consumer = Consumer<InfoListEvent> { infoListEvent ->
        when (infoListEvent.type) {
            // The amount is read from the field when the event arrives and is not re-validated
            // here.
            3002 -> {
                val moneyEdit = findViewById<EditText>(R.id.money_tx_edit).text.toString()
                val moneyDouble = UIUtils.parseDouble(moneyEdit)

                val payAddRequestBean = PayAddRequestBean()
                payAddRequestBean.createUserId = CacheManager.getInstence().loginResponsBean?.userId
                payAddRequestBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                payAddRequestBean.money = moneyDouble.toString()
                // Every withdrawal from this screen sends payType 4.
                payAddRequestBean.payType = 4
                payAddRequestBean.accountType = accountBindBean?.accountType
                // Type "2", which loadPayType shows as WeChat, also sends the account number as
                // openId. Other types send only the binding id.
                if (accountBindBean?.accountType == "2") {
                    payAddRequestBean.openId = accountBindBean?.accountNumber
                    payAddRequestBean.accountBindId = accountBindBean?.id
                } else {
                    payAddRequestBean.accountBindId = accountBindBean?.id
                }
                (presenter as MoneyTxPresenterImpl).payAdd(payAddRequestBean)
            }
            // Reloads the balance with the same request as initView, which refreshes
            // mMoneyResponseBean and its label.
            3004 -> {
                val myMoneyRequestBean = MyMoneyRequestBean()
                myMoneyRequestBean.userId = CacheManager.getInstence().loginResponsBean?.userId
                myMoneyRequestBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                myMoneyRequestBean.userType = UIUtils.parseInt(CacheManager.getInstence().loginResponsBean?.userType)
                (presenter as MoneyTxPresenterImpl).queryMyMoney(myMoneyRequestBean)
            }
            // Replaces the payout account with the one carried by the event, then redraws the
            // account row.
            3006 -> {
                accountBindBean = infoListEvent.accountBindBean
                loadPayType()
            }
        }
    }

    override fun pPayFindPayMethodResult(accBean: AccountBindBean) {
        // A record counts as bound if either accountId or id is non-empty. Otherwise the field
        // keeps its previous value.
        if (!StringUtils.isEmpty(accBean.accountId) || !StringUtils.isEmpty(accBean.id)) {
            accountBindBean = accBean
            loadPayType()
        } else {
            ToastUtils.showShort("您还没有绑定微信！")
        }
    }

    private fun loadPayType() {
        // Types "1", "2" and "3" pick the Alipay, WeChat and bank-card display. Any other value,
        // or null, leaves the row as the layout drew it.
        when (accountBindBean?.accountType) {
            "1" -> {
                findViewById<ImageView>(R.id.me_center_wx_image).setImageResource(R.mipmap.tx_manager_ali)
                findViewById<TextView>(R.id.me_center_wx_name).text = "支付宝"
                findViewById<TextView>(R.id.me_center_wx_text).text = accountBindBean?.accountNumber
            }
            "2" -> {
                findViewById<ImageView>(R.id.me_center_wx_image).setImageResource(R.mipmap.tx_manager_wx)
                findViewById<TextView>(R.id.me_center_wx_name).text = "微信"
                findViewById<TextView>(R.id.me_center_wx_text).text = "已绑定"
            }
            "3" -> {
                findViewById<ImageView>(R.id.me_center_wx_image).setImageResource(R.mipmap.icon_tx_card)
                findViewById<TextView>(R.id.me_center_wx_name).text = accountBindBean?.bankName
                findViewById<TextView>(R.id.me_center_wx_text).text = accountBindBean?.accountNumber
            }
        }


    }

    /**
     * Ends the audited path. Confirming posts a SysEvent of type 5003 and only then calls finish.
     */
    override fun payAuditResult(string: String) {
        ComfirmDialogHelper.build(this)
                .setTitle("友情提示")
                .setContent("提现成功,请注意查收!")
                .setCancelVisible(false)
                .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                    override fun comfirm() {
                        val sysEvent = SysEvent()
                        sysEvent.type = 5003
                        RxBus.getInstance().post(sysEvent)

                        finish()
                    }
                })
                .show()
    }

    override fun payAddResult(string: PayAddResponseBean) {
        // If extra is "2", the new record's id goes straight to payAudit, whose success lands in
        // payAuditResult. Any other value ends with a dialog that closes the screen.
        if (string.extra == "2") {
            (presenter as MoneyTxPresenterImpl).payAudit(string.id!!)
        } else {
            ComfirmDialogHelper.build(this)
                    .setTitle("友情提示")
                    .setContent("提现申请成功!!")
                    .setCancelVisible(false)
                    .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                        override fun comfirm() {
                            finish()
                        }
                    })
                    .show()
        }
    }

    override fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
        // An empty list keeps the previous config. Only a WITHDRAW_MAX_MONEY row rewrites the
        // hint, so configValue "500" gives "1、单笔提现金额最高500元。".
        if (countResponseBean.size > 0) {
            mConfigInfoRequestBean = countResponseBean[0]
            when (mConfigInfoRequestBean?.configTypeCode) {
                "WITHDRAW_MAX_MONEY" -> {
                    findViewById<TextView>(R.id.money_tx_bottom_content1).text = "1、单笔提现金额最高" + mConfigInfoRequestBean?.configValue + "元。"
                }
            }
        }
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The toast appears only when UIUtils.checkErrorLogin returns true for this code and
        // message.
        if (UIUtils.checkErrorLogin(code, errorMsg, this))
            ToastUtils.showShort(errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops both subscriptions from initView so the consumers get no events after the activity
        // is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }

    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
        // An empty list keeps the previous balance. The label shows the raw money string, for
        // example "账户余额：88.5，".
        if (myMoneyResponseBean.size > 0) {
            mMoneyResponseBean = myMoneyResponseBean[0]
            findViewById<TextView>(R.id.money_tx_yue).text = "账户余额：" + mMoneyResponseBean!!.money + "，"
        }


    }

    /**
     * Querying the pay method again lets pPayFindPayMethodResult fill accountBindBean, which in
     * turn allows submit to be enabled.
     */
    override fun accountBindResult(string: String) {
        ToastUtils.showShort("微信绑定成功")
        (presenter as MoneyTxPresenterImpl).pPayFindPayMethod()
    }

    /**
     * Binds the returned string as the account number of a type "2" account. Success comes back
     * through accountBindResult.
     */
    override fun loginOpenIdResult(string: String) {
        // This local shadows the field of the same name, which is left unchanged here.
        val accountBindBean = AccountBindBean()
        accountBindBean.accountNumber = string
        accountBindBean.accountType = "2"
        (presenter as MoneyTxPresenterImpl).accountBind(accountBindBean)
    }

}
