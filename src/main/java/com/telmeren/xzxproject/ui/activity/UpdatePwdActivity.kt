/*
 * A screen where the user enters a six-digit payment password twice, can reveal or hide each
 * field, and submits the hashed result through the presenter. initView reads pwdType from the
 * launching intent, then sets the title, length limits and click listeners. onClick dispatches by
 * view id to back, submit or one of the two visibility toggles. payPasswordResult is the success
 * callback through the view contract: it broadcasts two RxBus events and closes the screen, while
 * showLoading, hideLoading and showError drive the dialog and toasts.
 */
package com.telmeren.xzxproject.ui.activity

import android.text.InputFilter
import android.view.View
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.MyPayPasswordRequestBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MyPayPasswrodContract
import com.telmeren.xzxproject.presenter.impl.MyPayPasswordPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import kotlinx.android.synthetic.main.activity_update_pwd.*

class UpdatePwdActivity : BaseActivity(), MyPayPasswrodContract.MyPayPasswrodView, View.OnClickListener {

    // True means the matching field is currently hidden, so the next tap on its image reveals it.
    private var topBool = true
    private var bottomBool = true
    // Stays 0 when the intent has no extras or no "pwdType" key; the title and length filters
    // treat any nonzero value as payment mode, but submit sends a request only when it is 1.
    private var pwdType = 0
    override fun initPresenter() {
        // onClick casts presenter back to MyPayPasswordPresenterImpl, so it must keep this
        // concrete type.
        this.presenter = MyPayPasswordPresenterImpl(this)
    }

    override fun initView() {
        val peIntent = intent
        if (peIntent.extras != null) {
            pwdType = peIntent.extras!!.getInt("pwdType", 0)
        }
        if (pwdType != 0) {
            order_detail_title.text = "支付密码"
            // LengthFilter caps input at six characters but still allows shorter input, which is
            // why submit checks for exactly six.
            find_pwd_edit.filters= arrayOf(InputFilter.LengthFilter(6))
            find_again_pwd_edit.filters= arrayOf(InputFilter.LengthFilter(6))
        } else {
            order_detail_title.text = "登录密码"
        }
        find_pwd_top_image.setOnClickListener(this)
        find_pwd_bottom_image.setOnClickListener(this)
        order_detail_back.setOnClickListener(this)
        find_pwd_btn.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_pwd
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.find_pwd_btn -> {//确认
                val firstPwd = find_pwd_edit.text.toString()
                // Checks run in order (first empty, first not six long, confirm empty, mismatch),
                // and each failure toasts and returns before any request is built; confirm needs
                // no length check since it must equal the first.
                if (StringUtils.isEmpty(firstPwd)) {
                    ToastUtils.showShort("密码不能为空!!")
                    return
                } else if (firstPwd.length != 6) {
                    ToastUtils.showShort("密码只能为6位整数!!")
                    return
                }
                val twicePwd = find_again_pwd_edit.text.toString()
                if (StringUtils.isEmpty(twicePwd)) {
                    ToastUtils.showShort("确认密码不能为空!!")
                    return
                }
                if (firstPwd != twicePwd) {
                    ToastUtils.showShort("两次密码输入不一致!!")
                    return
                }
                if (pwdType == 1) {//支付密码
                    // The entered password plus the suffix "xzx" is MD5-hashed and the hex is
                    // uppercased, so the bean carries only this digest.
                    val payPwd = EncryptUtils.encryptMD5ToString(firstPwd + "xzx").toUpperCase()
                    val payPwdBean = MyPayPasswordRequestBean()
                    // If loginResponsBean is null, mobilePhone and userId are set to null in the
                    // request.
                    payPwdBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                    payPwdBean.userId = CacheManager.getInstence().loginResponsBean?.userId
                    payPwdBean.payPassword = payPwd
                    (presenter as MyPayPasswordPresenterImpl).payPassword(payPwdBean)
                }
            }
            R.id.find_pwd_top_image -> {//第一个
                // 0x91: visible password text, 0x81: hidden password text
                if (topBool) {
                    // The flag flips first, then inputType and the icon are set to match the new
                    // state.
                    topBool = !topBool
                    find_pwd_edit.inputType = 0x00000091
                    find_pwd_top_image.setImageResource(R.mipmap.icon_openpwd)
                } else {
                    topBool = !topBool
                    find_pwd_edit.inputType = 0x00000081
                    find_pwd_top_image.setImageResource(R.mipmap.icon_closepwd)
                }
            }
            R.id.find_pwd_bottom_image -> {
                if (bottomBool) {
                    bottomBool = !bottomBool
                    find_again_pwd_edit.inputType = 0x00000091
                    find_pwd_bottom_image.setImageResource(R.mipmap.icon_openpwd)
                } else {
                    bottomBool = !bottomBool
                    find_again_pwd_edit.inputType = 0x00000081
                    find_pwd_bottom_image.setImageResource(R.mipmap.icon_closepwd)
                }
            }
        }
    }

    // Posts InfoListEvent type 3004, then SysEvent type 5002, so RxBus subscribers can react
    // before this screen finishes.
    override fun payPasswordResult(string: String) {
        var infoListEvent = InfoListEvent()
        infoListEvent.type = 3004
        RxBus.getInstance().post(infoListEvent)
        RxBus.getInstance().post(SysEvent().apply { type = 5002 })
        ToastUtils.showShort("支付密码设置成功!!")
        finish()
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    // Only errorMsg reaches the user, as a short toast.
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

}
