/*
 * Lets the user pick a bound withdrawal account (Alipay, WeChat or a bank card) and hands it out
 * on RxBus, or starts binding an account that is missing. initView sets up the card list, asks the
 * presenter for the bound accounts and subscribes to SysEvent. accountBindListResult then fills
 * the Alipay row, the WeChat row and the card list. WeChat binding runs in steps: a SendAuth
 * request, a SysEvent 5001 carrying the auth code, loginOpenId, loginOpenIdResult and then
 * accountBind. The RxBus subscription made in initView is dropped in onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.AccountBindListBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.MoneyTxManagerContract
import com.telmeren.xzxproject.presenter.impl.MoneyTxManagerPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog

import io.reactivex.functions.Consumer

/**
 * Description : 账户间提现管理
 */
class MoneyTxManagerActivity : BaseActivity(), View.OnClickListener, MoneyTxManagerContract.MoneyTxManagerView {
    override fun initPresenter() {
        presenter = MoneyTxManagerPresenterImpl(this)
    }

    private var mAdapter: AccountBindAdapter? = null
    /**
     * Set only by accountBindListResult; while it is null, tapping the Alipay row opens
     * AlipayAddActivity instead of going to withdrawal.
     */
    private var aliAccountBean: AccountBindBean? = null
    /**
     * Set by accountBindListResult, or by loginOpenIdResult before the bind request is answered;
     * while it is null, tapping the WeChat row sends a WeChat auth request.
     */
    private var wechatAccountBean: AccountBindBean? = null


    /**
     * Backing list shared with mAdapter, so it is changed in place with clear and addAll, followed
     * by a notify; it is not reassigned in this class.
     */
    var mDataList: ArrayList<AccountBindBean> = ArrayList<AccountBindBean>()

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.order_detail_right).setOnClickListener(this)
        findViewById<TextView>(R.id.money_tx_manager_card_add).setOnClickListener(this)
        ///绑定支付宝账户
        findViewById<LinearLayout>(R.id.me_center_ali_lin).setOnClickListener(this)
        //绑定微信支付
        findViewById<LinearLayout>(R.id.me_center_wx_lin).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.tx_manager_recycle).layoutManager = LinearLayoutManager(this)
        mAdapter = AccountBindAdapter(mDataList)
        findViewById<RecyclerView>(R.id.tx_manager_recycle).adapter = mAdapter
        (presenter as MoneyTxManagerPresenterImpl).accountBindList()
        // From here until onDestroy, SysEvent types 4003, 4004 and 5001 reach the consumer field.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.order_detail_right, R.id.money_tx_manager_card_add -> {
                //添加银行卡
                ActivityUtils.startActivity(this, CardAddActivity::class.java)
            }
            R.id.me_center_ali_lin -> {
                if (aliAccountBean == null) {
                    //添加支付宝账户
                    ActivityUtils.startActivity(this, AlipayAddActivity::class.java)
                } else {
                    gotoTxActivity(aliAccountBean!!)
                }
            }
            R.id.me_center_wx_lin -> {
                //绑定微信账户
                if (wechatAccountBean == null) {
                    // No WeChat account is bound yet, so WeChat authorization starts here; the
                    // consumer below turns a SysEvent 5001 code into an openId lookup.
                    val req = SendAuth.Req()
                    //授权读取用户信息
                    req.scope = "snsapi_userinfo"
                    //自定义信息
                    req.state = "wechat_sdk_xzx"
                    XzxApplication.mWxapi.sendReq(req)
                } else {
                    gotoTxActivity(wechatAccountBean!!)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_money_tx_manager
    }

    //账户绑定列表
    override fun accountBindListResult(arrayList: ArrayList<AccountBindListBean>) {
        // An empty result hides the card group and shows the add-card text.
        if (arrayList.size == 0) {
            //没有数据
            findViewById<Group>(R.id.money_tx_manager_group).visibility = View.GONE
            findViewById<TextView>(R.id.money_tx_manager_card_add).visibility = View.VISIBLE
        } else {
            // Entries are handled by accountType: "1" fills the Alipay and WeChat rows from its
            // nested list, "3" fills the card list, and other types are ignored.
            for (item in arrayList) {
                when (item.accountType) {
                    "1" -> {
                        //线上账户显示
                        if (item.list != null && item.list?.size!! > 0) {
                            for (bean in item.list!!) {
                                // Nested type "1" is shown as Alipay with its account number, and
                                // "2" is shown only as bound text. Other nested types are skipped,
                                // and when a type appears more than once the last one is kept.
                                when (bean.accountType) {
                                    "1" -> {
                                        //支付宝账户
                                        aliAccountBean = bean
                                        findViewById<TextView>(R.id.me_center_ali_text).text = aliAccountBean?.accountNumber

                                    }
                                    "2" -> {
                                        //微信账户
                                        wechatAccountBean = bean
                                        findViewById<TextView>(R.id.me_center_wx_text).text = "已绑定"
                                    }
                                }
                            }
                        }
                    }
                    "3" -> {
                        // A null list leaves the group visibility and the previous cards as they
                        // were. When several "3" entries carry lists, the last one wins, because
                        // each clears mDataList first.
                        if (item.list != null) {
                            findViewById<Group>(R.id.money_tx_manager_group).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.money_tx_manager_card_add).visibility = View.GONE
                            mDataList.clear()
                            mDataList.addAll(item.list!!)
                        }
                        // Runs even when the list is null, so the adapter is refreshed for every
                        // "3" entry.
                        mAdapter!!.notifyDataSetChanged()
                    }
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

    /**
     * Only the message is shown; the code is ignored.
     */
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    /**
     * Only the WeChat text changes here, because wechatAccountBean was already set in
     * loginOpenIdResult.
     */
    override fun accountBindResult(string: String) {
        ToastUtils.showShort("微信绑定成功")
        findViewById<TextView>(R.id.me_center_wx_text).text = "已绑定"
    }

    /**
     * Inner class so that item clicks can call gotoTxActivity on this activity.
     */
    inner class AccountBindAdapter(data: List<AccountBindBean>) :
            BaseQuickAdapter<AccountBindBean, BaseViewHolder>(R.layout.item_money_account_layout, data) {

        override fun convert(helper: BaseViewHolder, item: AccountBindBean) {
            helper.setText(R.id.card_name, item.bankName)
            helper.setText(R.id.card_number, item.accountNumber)
            helper.setOnClickListener(R.id.money_account_layout, View.OnClickListener {
                //跳转到相应的提现页面
                gotoTxActivity(item)
            })
        }
    }

    //去提现页面
    fun gotoTxActivity(item: AccountBindBean) {
        // Posts the chosen account as an InfoListEvent of type 3006 on RxBus and closes this
        // screen, so any subscriber to that event receives the selection.
        val event = InfoListEvent()
        event.type = 3006
        event.accountBindBean = item
        RxBus.getInstance().post(event)
        finish()
    }

    /**
     * Gets the openId from the WeChat login; the same number and type "2" go into the bind request
     * and into wechatAccountBean.
     */
    override fun loginOpenIdResult(string: String) {
        //绑定当前的微信账户
        val bean =AccountBindBean()
        bean.accountNumber = string
        bean.accountType = "2"
        // A separate object with the same fields is kept locally, so the WeChat row counts as
        // bound and leads to withdrawal before accountBindResult reports success.
        wechatAccountBean = AccountBindBean()
        wechatAccountBean!!.accountNumber = bean.accountNumber
        wechatAccountBean!!.accountType =  bean.accountType
       (presenter as MoneyTxManagerPresenterImpl).accountBind(bean)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the subscription stops consumer from calling the presenter after this activity
        // is gone.
        RxBus.getInstance().unSubcribe(this)
    }


    //接收系统事件
    private val consumer = Consumer<SysEvent> { sysEvent ->
        when (sysEvent.type) {
            // Both types reload the account list, which refills the rows and cards through
            // accountBindListResult.
            4003, 4004 -> {
                //刷新列表
                (presenter as MoneyTxManagerPresenterImpl).accountBindList()
            }
            // The code on the event must be non-null; otherwise the !! throws inside the consumer.
            5001 -> {
                //用微信授权返回的code获取openId，再绑定
                (presenter as MoneyTxManagerPresenterImpl).loginOpenId(sysEvent.code!!)
            }
        }
    }
}
