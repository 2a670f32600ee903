/*
 * Handles withdrawing money from the balance passed in the launching intent. The screen shows that
 * balance, checks the typed amount against it, and then either opens the set-password screen or
 * shows a reminder whose confirm opens the password dialog. The withdrawal is not sent from the
 * click. It is sent only when an InfoListEvent of type 3002 arrives on the RxBus, which builds the
 * request for the presenter's payAdd; payAddResult then toasts and closes the screen. A SysEvent
 * of type 5002 marks the password as set. Both subscriptions are made in initView and removed in
 * onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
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

class MyMoneyTXActivity : BaseActivity(),View.OnClickListener,MoneyTxContract.MoneyTxView {

    /**
     * Balance string from the "overdraftLimit" extra. It is shown in both labels, copied into the
     * amount field by the "all" button, and parsed as the upper bound for the amount.
     */
    private var overdraftLimit:String?=null
    /**
     * Holds a flag, not the password itself. It starts null and becomes "true" only on a SysEvent
     * of type 5002, so while it is null the submit button opens the set-password screen instead of
     * the password dialog.
     */
    private var payPassword:String?=null
    override fun initPresenter() {
        presenter = MoneyTxPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_money_tx
    }

    override fun initView() {
        // Extras are asserted non-null, so starting this screen without extras throws here.
        overdraftLimit = intent.extras!!.getString("overdraftLimit")
        val moneyTop =findViewById<TextView>(R.id.money_tx_top_money)
        moneyTop.text="￥"+overdraftLimit
        val yueTitile =findViewById<TextView>(R.id.money_tx_yue_title)
        yueTitile.text="账户余额￥"+overdraftLimit+","
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.money_tx_yue_all).setOnClickListener(this)
        findViewById<TextView>(R.id.login_out_btn).setOnClickListener(this)
        // Both subscriptions are keyed by this activity, which lets the single unSubcribe(this) in
        // onDestroy drop them together.
        RxBus.getInstance().subscribe(this,InfoListEvent::class.java, consumer)
        RxBus.getInstance().subscribe(this,SysEvent::class.java, consumerSysEvent)
    }

    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.order_detail_back -> {
                // 返回按钮
                finish()
            }
            R.id.money_tx_yue_all ->{
                // Fills in the whole balance as the amount, then shows a reminder whose confirm
                // action does nothing.
                findViewById<EditText>(R.id.money_tx_edit).setText(overdraftLimit)
                ComfirmDialogHelper.build(this)
                        .setTitle("友情提示")
                        .setContent("一天只能提现一次哦")
                        .setComfirmListenner {

                        }.show()
            }
            R.id.login_out_btn -> {
                var moneyText = findViewById<EditText>(R.id.money_tx_edit).getText().toString()
                if (StringUtils.isEmpty(moneyText)) {
                    ToastUtils.showShort("提现金额不能为空!!")
                    return
                }
                // The check compares doubles. For example, "150" against a limit of "100.5" gives
                // 150.0 > 100.5 and shows the toast, while an amount equal to the balance passes.
                var moneyDouble = UIUtils.parseDouble(moneyText)
                var yueDouble = UIUtils.parseDouble(overdraftLimit)
                if (moneyDouble > yueDouble) {
                    ToastUtils.showShort("超过当前账号余额，请重新输入!!")
                    return
                }
                if (StringUtils.isEmpty(payPassword)) {
                    // 为空，去设置密码
                    val bundle:Bundle= Bundle()
                    // pwdType 1 is the value handed to UpdatePwdActivity for this case.
                    bundle.putInt("pwdType", 1)
                    ActivityUtils.startActivity(bundle,this,UpdatePwdActivity::class.java)
                } else {
                    ComfirmDialogHelper.build(this)
                            .setTitle("友情提示")
                            .setContent("一天只能提现一次哦")
                            .setComfirmListenner {
                                // 弹出密码输入框
                                val putPasswordDialogFragment = PutPasswordDialogFragment()
                                val bundle:Bundle= Bundle()
                                bundle.putInt("putIndex", 1)
                                // The amount is passed as the double's string, so typed "50"
                                // arrives as "50.0"; putIndex is fixed at 1.
                                bundle.putString("money", moneyDouble.toString())
                                putPasswordDialogFragment.arguments = bundle
                                putPasswordDialogFragment.show(getSupportFragmentManager(), "PutPasswordDialogFragment");
                            }.show()

                }
            }
        }
    }

    override fun accountBindResult(string: String) {

    }

    override fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>) {

    }

    override fun loginOpenIdResult(string: String) {

    }

    override fun pPayFindPayMethodResult(accountBindBean: AccountBindBean) {

    }

    /**
     * Reached after the presenter's payAdd succeeds; the screen closes right after the toast.
     */
    override fun payAddResult(string: PayAddResponseBean) {
        ToastUtils.showShort("提现申请成功")
        finish()
    }

    override fun payAuditResult(string: String) {


    }

    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {

    }

    private val consumer:Consumer<InfoListEvent> = object :Consumer<InfoListEvent>{
        override fun accept(t: InfoListEvent?) {
            // The amount is read again from the field when the event arrives and is not re-checked
            // against the balance here, so any edit made after the click is what gets sent.
            if(t!!.type == 3002){
                var moneyText = findViewById<EditText>(R.id.money_tx_edit).getText().toString()
                var payAddRequestBean = PayAddRequestBean()
                // If no login data is cached, the safe calls leave userId and mobilePhone null in
                // the request.
                var loginResponsBean =  CacheManager.getInstence().loginResponsBean
                payAddRequestBean.createUserId = loginResponsBean?.userId
                payAddRequestBean.mobilePhone = loginResponsBean?.mobilePhone
                payAddRequestBean.money = UIUtils.parseDouble(moneyText).toString()
                // payType and changeUserFlag are fixed values for every request sent from this
                // screen.
                payAddRequestBean.payType = 4
                payAddRequestBean.changeUserFlag = 1
                (presenter as MoneyTxPresenterImpl).payAdd(payAddRequestBean)
            }
        }
    }

    private val consumerSysEvent:Consumer<SysEvent> = object :Consumer<SysEvent>{
        override fun accept(t: SysEvent?) {
            // The event is asserted non-null, and the type is checked for null before it is
            // compared with 5002.
            if(t!!.type!= null && t!!.type ==  5002){
                payPassword  = "true"

            }
        }
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this,s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The error toast is shown only when checkErrorLogin returns true.
        if(UIUtils.checkErrorLogin(code,errorMsg,this)){
            ToastUtils.showShort(errorMsg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the consumers stay registered until the activity itself
        // is torn down.
        RxBus.getInstance().unSubcribe(this)
    }

}
