/*
 * A screen for recovering the login password, resetting it, or resetting the payment password,
 * selected by the "updateType" extra read in initView. initView sets the title and, for type 2,
 * limits both password fields to six digits. onClick checks the phone, code and matching
 * passwords, then builds an UpdatePwdRequestBean holding an AES-encrypted password or an
 * UpdatePayPwdRequestBean holding an uppercase MD5 hash, and passes it to the presenter. The
 * presenter's callbacks either start the resend countdown or close the screen; onDestroy cancels
 * that countdown.
 */
package com.telmeren.xzxproject.ui.activity

import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.UpdatePayPwdRequestBean
import com.telmeren.xzxproject.bean.UpdatePwdRequestBean
import com.telmeren.xzxproject.bean.VerifyCodeRequestBean
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.FindPwdContract
import com.telmeren.xzxproject.presenter.impl.FindPwdPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.AESUtil
import com.telmeren.xzxproject.util.CountDownTimerUtils
import kotlinx.android.synthetic.main.activity_find_pwd.*

/**
 * 找回密码
 */
class FindPwdActivity : BaseActivity(), FindPwdContract.FindPwdView, View.OnClickListener {

    // Countdown shown on the send-code button. It is null until initView runs and is cleared again
    // in onDestroy.
    var countDownTimerUtils: CountDownTimerUtils? = null
    // 0 recovers the login password, 1 resets it and 2 resets the payment password. It decides the
    // title, the input limits and which request gets sent.
    private var updateType: Int = 0
    // True while the first password field is hidden; each tap on its eye icon flips it.
    private var topBool: Boolean = true//顶部眼睛开关
    private var bottomBool: Boolean = true//底部眼睛开关

    override fun getLayoutId(): Int = R.layout.activity_find_pwd

    override fun initPresenter() {
        presenter = FindPwdPresenterImpl(this)
    }

    override fun initView() {
        var intent = intent
        // Throws if the activity is started without any extras.
        var bundle = intent.extras!!
        // A missing key falls back to 0, the recovery mode.
        updateType = bundle.getInt("updateType", 0)

        when (updateType) {
            0 -> order_detail_title.setText("找回密码")
            1 -> order_detail_title.setText("重置密码")
            2 -> {
                order_detail_title.setText("重置支付密码")
                // Payment passwords are limited to six characters, and the digit-only key listener
                // on the next line keeps them numeric.
                find_pwd_edit.filters = arrayOf(InputFilter.LengthFilter(6))
                find_pwd_edit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                find_again_pwd_edit.filters = arrayOf(InputFilter.LengthFilter(6))
                find_again_pwd_edit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

            }
        }
        find_pwd_top_image.setOnClickListener(this)
        find_pwd_bottom_image.setOnClickListener(this)
        login_pwd_code.setOnClickListener(this)
        find_pwd_btn.setOnClickListener(this)
        order_detail_back.setOnClickListener(this)

        // 60000 ms in total with a 1000 ms tick, so the button counts down through 60 one-second
        // steps.
        countDownTimerUtils = CountDownTimerUtils(login_pwd_code, 60000, 1000)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.login_pwd_code -> {
                var phoneStr = login_phone_edit.text.toString()
                if (!RegexUtils.isMobileSimple(phoneStr)) {
                    ToastUtils.showShort("电话号码不正确,请检查后输入")
                    return
                }
                var verifyCodeRequestBean = VerifyCodeRequestBean()
                verifyCodeRequestBean.mobilePhone = phoneStr
                // The same smsType of 1 is sent whatever the updateType is.
                verifyCodeRequestBean.smsType = 1
                (presenter as FindPwdPresenterImpl).getVerifyCode(verifyCodeRequestBean)
            }
            R.id.find_pwd_top_image -> {
                if (topBool) {
                    topBool = !topBool
                    find_pwd_edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    find_pwd_top_image.setImageResource(R.mipmap.icon_openpwd)
                } else {
                    topBool = !topBool
                    find_pwd_edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    find_pwd_top_image.setImageResource(R.mipmap.icon_closepwd)
                }
                // Without this call, a payment-password field would accept letters again after its
                // visibility is toggled.
                if (updateType == 2) find_pwd_edit.setKeyListener(DigitsKeyListener.getInstance("0123456789"))
            }
            R.id.find_pwd_bottom_image -> {
                if (bottomBool) {
                    bottomBool = !bottomBool
                    find_again_pwd_edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    find_pwd_bottom_image.setImageResource(R.mipmap.icon_openpwd)
                } else {
                    bottomBool = !bottomBool
                    find_again_pwd_edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    find_pwd_bottom_image.setImageResource(R.mipmap.icon_closepwd)
                }
                if (updateType == 2) find_again_pwd_edit.setKeyListener(DigitsKeyListener.getInstance("0123456789"))
            }
            R.id.find_pwd_btn -> {
                var phoneStr = login_phone_edit.text.toString()
                if (!RegexUtils.isMobileSimple(phoneStr)) {
                    ToastUtils.showShort("电话号码不正确,请检查后输入")
                    return
                }
                // The code is only checked for being non-empty; the server decides whether it is
                // valid.
                var codeStr = find_code_edit.text.toString()
                if (StringUtils.isEmpty(codeStr)) {
                    ToastUtils.showShort("验证码不能为空!!")
                    return
                }
                var pwdStr = find_pwd_edit.text.toString()
                if (StringUtils.isEmpty(pwdStr)) {
                    ToastUtils.showShort("密码不能为空!!")
                    return
                }
                var againpwdStr = find_again_pwd_edit.text.toString()
                if (StringUtils.isEmpty(againpwdStr)) {
                    ToastUtils.showShort("再次输入密码不能为空!!")
                    return
                }
                // This runs only after both fields are known to be non-empty, so an empty pair can
                // never pass as a match.
                if (pwdStr != againpwdStr) {
                    ToastUtils.showShort("两次密码输入不一致")
                    return
                }
                // Any updateType other than 0, 1 or 2 passes validation but sends no request.
                when (updateType) {
                    0,1 -> {
                        // newPwd and newPwdSure both receive this one ciphertext, because the two
                        // plain entries were already compared.
                        var newPwd = AESUtil.encrypt("AES_KEY_PLACEHOLDER", pwdStr)
                        var updatePwdRequestBean = UpdatePwdRequestBean()
                        updatePwdRequestBean.updateType = updateType
                        updatePwdRequestBean.code = codeStr
                        updatePwdRequestBean.mobile = phoneStr
                        // Becomes null when no login response is cached, since the safe call skips
                        // the lookup.
                        updatePwdRequestBean.userId = CacheManager.instence.loginResponsBean?.userId
                        updatePwdRequestBean.newPwd = newPwd
                        updatePwdRequestBean.newPwdSure = newPwd
                        (presenter as FindPwdPresenterImpl).updatePwd(updatePwdRequestBean)

                    }
                    2 -> {
                        // "xzx" is appended to the password before hashing, so "123456" is hashed
                        // as "123456xzx" and sent as uppercase hex.
                        var payPwdMd5 = EncryptUtils.encryptMD5ToString(pwdStr + "xzx").toUpperCase()

                        var updatePayPwdRequestBean = UpdatePayPwdRequestBean()
                        updatePayPwdRequestBean.mobilePhone = phoneStr
                        updatePayPwdRequestBean.payPassword = payPwdMd5
                        updatePayPwdRequestBean.verifyCode = codeStr
                        updatePayPwdRequestBean.userId = CacheManager.instence.loginResponsBean?.userId
                        (presenter as FindPwdPresenterImpl).updatePayPwd(updatePayPwdRequestBean)
                    }
                }

            }
        }
    }

    override fun getVerifyCodeResult(string: String) {
        ToastUtils.showShort("验证码发送成功")
        // Depends on initView having created the timer before any code-sent callback arrives.
        countDownTimerUtils!!.start()
    }

    // Closes the screen once the login password has been changed, returning to the previous
    // activity.
    override fun updatePwdResult(string: String) {
        ToastUtils.showShort("密码修改成功")
        finish()
    }

    override fun updatePayPwdResult(string: String) {
        ToastUtils.showShort("支付密码修改成功")
        finish()
    }


    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    // Only the message is shown to the user; the error code is ignored.
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is cancelled so it does not keep updating the button after the activity is
        // gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils!!.cancel()
            countDownTimerUtils = null
        }
    }


}
