/*
 * Collects an Alipay account number and payee name, rejects empty input, and sends them to
 * CardAddPresenterImpl as an AccountBindBean with accountType "1". The presenter answers through
 * the CardAddView callbacks: showLoading and hideLoading drive LoadDialog, and showError toasts
 * the message. accountBindResult toasts success, posts a SysEvent on RxBus and closes the screen.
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

class AlipayAddActivity : BaseActivity(), View.OnClickListener, CardAddContract.CardAddView {

    override fun getLayoutId(): Int {
        return R.layout.activity_alipay_add
    }

    override fun initPresenter() {
        presenter = CardAddPresenterImpl(this)
    }

    override fun initView() {

        findViewById<TextView>(R.id.find_pwd_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // Only the submit button and the back arrow register this listener, so no other ids arrive
        // here.
        when (v!!.id) {

            R.id.order_detail_back -> finish()

            R.id.find_pwd_btn -> {

                // Fields are checked in screen order, and the first empty one shows its toast and
                // ends the click. StringUtils.isEmpty treats only zero length as empty, so text of
                // just spaces passes.
                var accountNumber = findViewById<EditText>(R.id.login_phone_edit).text.toString()

                if (StringUtils.isEmpty(accountNumber)) {
                    ToastUtils.showShort("支付宝账号号不能为空")
                    return
                }

                val accountName = findViewById<EditText>(R.id.find_code_edit).text.toString()
                if (StringUtils.isEmpty(accountName)) {
                    ToastUtils.showShort("收款人姓名不能为空")
                    return
                }

                var bean = AccountBindBean()

                bean.accountName = accountName
                bean.accountNumber = accountNumber
                // "1" tags the bean as the Alipay kind; the bank card screen sends "3" through the
                // same presenter method.
                bean.accountType = "1"

                (presenter as CardAddPresenterImpl).accountBind(bean)
            }
        }
    }

    /**
     * The string argument is not read, so any call counts as success.
     */
    override fun accountBindResult(string: String) {

        ToastUtils.showShort("添加成功")

        var event = SysEvent()

        // Type 4003 is posted before finish(), while this screen is still open.
        event.type = 4003
        RxBus.getInstance().post(event)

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

}
