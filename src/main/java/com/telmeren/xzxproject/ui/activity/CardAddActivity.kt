/*
 * Collects a bank card number, holder name, bank and sub-branch, and sends them to
 * CardAddPresenterImpl as an AccountBindBean with accountType "3". The presenter replies through
 * the CardAddView callbacks. Loading and error callbacks go to LoadDialog and toasts, and
 * accountBindResult posts a SysEvent of type 4004 on RxBus before finishing. initPresenter has to
 * set presenter before the submit button is tapped, because onClick casts it to
 * CardAddPresenterImpl.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.AccountBindBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.CardAddContract
import com.telmeren.xzxproject.presenter.impl.CardAddPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog

class CardAddActivity : BaseActivity(), View.OnClickListener, CardAddContract.CardAddView {

    override fun getLayoutId(): Int {
        return R.layout.activity_card_add
    }

    override fun initPresenter() {
        presenter = CardAddPresenterImpl(this)
    }

    override fun initView() {

        findViewById<TextView>(R.id.find_pwd_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        when (v!!.id) {

            R.id.order_detail_back -> finish()

            R.id.find_pwd_btn -> {

                // The four fields are checked in screen order, and the first empty one shows its
                // toast and returns. Text of just spaces passes because isEmpty tests only length.
                var accountNumber = findViewById<EditText>(R.id.login_phone_edit).text.toString()

                if (StringUtils.isEmpty(accountNumber)) {
                    ToastUtils.showShort("银行卡号不能为空")
                    return
                }

                val accountName = findViewById<EditText>(R.id.find_code_edit).text.toString()
                if (StringUtils.isEmpty(accountName)) {
                    ToastUtils.showShort("开户人姓名不能为空")
                    return
                }

                val bankBranch = findViewById<EditText>(R.id.find_pwd_edit).text.toString()
                if (StringUtils.isEmpty(bankBranch)) {
                    ToastUtils.showShort("开户行不能为空")
                    return
                }

                val bankSubBranch = findViewById<EditText>(R.id.find_again_pwd_edit).text.toString()
                if (StringUtils.isEmpty(bankSubBranch)) {
                    ToastUtils.showShort("开户支行不能为空")
                    return
                }

                var bean = AccountBindBean()
                bean.accountName = accountName
                bean.accountNumber = accountNumber

                // "3" marks the bank card kind, where the Alipay screen sends "1" through the same
                // presenter call.
                bean.accountType = "3"
                // Bank and sub-branch share one field joined by a comma, so "A Bank" and "B Road"
                // are sent as "A Bank,B Road".
                bean.bankName = "$bankBranch,$bankSubBranch"

                (presenter as CardAddPresenterImpl).accountBind(bean)
            }
        }
    }

    /**
     * The argument is not read, so reaching this callback alone counts as success.
     */
    override fun accountBindResult(string: String) {

        ToastUtils.showShort("添加成功")

        var event = SysEvent()

        // Type 4004, unlike the Alipay screen's 4003, is posted before finish().
        event.type = 4004
        RxBus.getInstance().post(event)

        finish()
    }

    /**
     * The presenter calls this with the message text shown in the LoadDialog, and hideLoading
     * dismisses that dialog again.
     */
    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    /**
     * Only errorMsg is shown, and the code is not used.
     */
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

}
