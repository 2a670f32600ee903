/*
 * Shows one limit audit request, passed in the intent as a serialized PayMoneyBean, and lets the
 * user approve or reject it. initView fills the labels, choosing wording by payType "7" or "9",
 * and hides the approve and reject buttons once status is "2" or "3". Approval builds a
 * PayAduitRequestBean after a confirm dialog. Rejection opens a dialog and waits for a 5008
 * SysEvent on RxBus, whose code becomes the request's extra. Both paths call the presenter; on the
 * result the activity posts a 5009 SysEvent and finishes, and onDestroy drops the RxBus
 * subscription made in initView.
 */
package com.telmeren.xzxproject.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.PayAduitRequestBean
import com.telmeren.xzxproject.bean.PayMoneyBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.PayMoneyAduitContract
import com.telmeren.xzxproject.presenter.impl.PayMoneyAduitPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.AudieDialogFragment
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_too_money_manager_detail_.*

class ToolMoneyManagerDetailActivity : BaseActivity(), View.OnClickListener, PayMoneyAduitContract.PayMoneyAduitView {
    //本地数据
    private var payMoneyBean: PayMoneyBean? = null

    // The consumer and onClick cast presenter to PayMoneyAduitPresenterImpl, so any other
    // presenter type would make those casts throw.
    override fun initPresenter() {
        presenter = PayMoneyAduitPresenterImpl(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_too_money_manager_detail_

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The intent must carry extras; a missing "payMoneyBean" key leaves the bean null, so text
        // fields get null and the money fields read "null元".
        payMoneyBean = intent.extras!!.getSerializable("payMoneyBean") as PayMoneyBean?
        if (payMoneyBean?.payType == "7") {
            order_detail_title.text = "提额审核详情"//提额审批
            money_detail_current_edu.text = payMoneyBean?.overdraftLimit.toString() + "元"
            money_detail_tie.text = payMoneyBean?.money.toString() + "元"
        } else if (payMoneyBean?.payType == "9") {
            order_detail_title.text = "额度恢复审核详情"//额度恢复审批
            // Type 9 reuses the same rows under new captions: the first shows fixedLimit and the
            // second overdraftLimit, e.g. fixedLimit 5000 reads "5000元".
            money_detail_hsy_title.text = "入库员"
            money_detail_current_edu_title.text = "总额度"
            money_detail_tie_title.text = "剩余额度"
            val moneyDetailHistoryLin: LinearLayout = findViewById(R.id.money_detail_history_lin)
            // Hiding the history row means its click case in onClick cannot fire for type 9.
            moneyDetailHistoryLin.visibility = View.GONE
            money_detail_current_edu.text = payMoneyBean?.fixedLimit.toString() + "元"
            money_detail_tie.text = payMoneyBean?.overdraftLimit.toString() + "元"
            line_2.visibility = View.GONE
        }
        order_detail_back.setOnClickListener(this)
        money_manager_detail_ok.setOnClickListener(this)
        money_manager_detail_cancel.setOnClickListener(this)
        money_detail_history_lin.setOnClickListener(this)
        money_detail_lsh.text = payMoneyBean?.payOrderId
        money_detail_hsy.text = payMoneyBean?.userName
        money_detail_phone.text = payMoneyBean?.mobilePhone
        money_detail_time_sq.text = payMoneyBean?.createTime
        // Status "1" keeps both buttons; "2" and "3" hide them so a decided request cannot be
        // audited again; any other or null status leaves the status text from the layout.
        when (payMoneyBean?.status) {
            "1" -> {
                money_detail_status.text = "待审核"
            }
            "2" -> {
                money_detail_status.text = "已审核"
                money_manager_detail_ok.visibility = View.GONE
                money_manager_detail_cancel.visibility = View.GONE
            }
            "3" -> {
                money_detail_status.text = "审核不通过"
                money_manager_detail_ok.visibility = View.GONE
                money_manager_detail_cancel.visibility = View.GONE
            }
        }
        //监听审核
        initSysObser()
    }

    /**
     * 初始化rxbus
     */
    private fun initSysObser() {
        // Subscribes with this activity as the key that onDestroy later unsubscribes.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
    }

    // As a property initializer this runs when the activity object is constructed, before
    // initView, so subscribe receives a non-null consumer.
    private val consumer: Consumer<SysEvent> = Consumer { t ->
        when (t?.type?.toInt()) {
            5008 -> {//审核不通过，附带填写的内容
                var payAduitRequestBean = PayAduitRequestBean()
                payAduitRequestBean.id = payMoneyBean?.payOrderId
                // The rejection text arrives in the event's code field; this path never sets
                // auditUserType.
                payAduitRequestBean.extra = t.code
                payAduitRequestBean.payType = payMoneyBean?.payType
                payAduitRequestBean.auditUserId = payMoneyBean?.createUserId
                payAduitRequestBean.money = payMoneyBean?.money
                (presenter as PayMoneyAduitPresenterImpl).gPayMoneyAduit(payAduitRequestBean)
            }
            else -> {
            }
        }
    }

    // Posts a 5009 SysEvent on RxBus for other subscribers, then closes; the string argument is
    // not used.
    override fun gPayMoneyAduitResult(string: String) {
        ToastUtils.showShort("操作成功")
        var sysEvent = SysEvent()
        sysEvent.type = 5009
        RxBus.getInstance().post(sysEvent)
        finish()
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    override fun onClick(v: View?) {
        // v!! throws if onClick receives a null view.
        when (v!!.id) {
            R.id.money_manager_detail_ok -> {//通过
                ComfirmDialogHelper.build(this).setTitle("友情提示").setContent("通过该条请求？").setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                    override fun comfirm() {
                        //审批通过该请求
                        var payAduitRequestBean = PayAduitRequestBean()
                        payAduitRequestBean.id = payMoneyBean?.payOrderId
                        payAduitRequestBean.payType = payMoneyBean?.payType
                        payAduitRequestBean.auditUserId = payMoneyBean?.createUserId
                        payAduitRequestBean.money = payMoneyBean?.money
                        // Only approval sets auditUserType: openId "-1" gives "1", any other
                        // openId leaves it unset.
                        if (payMoneyBean?.openId == "-1") {//openId 为 -1 时按审批员类型提交
                            payAduitRequestBean.auditUserType = "1"
                        }
                        (presenter as PayMoneyAduitPresenterImpl).gPayMoneyAduit(payAduitRequestBean)
                    }
                }).show()
            }
            // Nothing is sent here; the request goes out only when a 5008 SysEvent reaches
            // consumer.
            R.id.money_manager_detail_cancel -> {//不通过
                //弹出dialog
                AudieDialogFragment().show(supportFragmentManager, "audieFragment")
            }
            R.id.order_detail_back -> {//返回
                finish()
            }
            R.id.money_detail_history_lin -> {//额度申请历史
                // Passes the bean on under the same key this activity reads from its own intent.
                var bundle = Bundle()
                bundle.putSerializable("payMoneyBean", payMoneyBean)
                ActivityUtils.startActivity(bundle, this, MoneyDetailHistoryActivity::class.java)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the consumer could still run after the activity is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }
}
