/*
 * Runs the login screen. It checks the phone number, the password and the agreement checkbox,
 * builds a LoginRequestBean and passes it to LoginPresenterImpl. The presenter answers through
 * loginResult, loginOpenIdResult or sysVersionListResult. A WeChat path runs alongside: the
 * SendAuth request's code comes back as an RxBus SysEvent of type 5001 and is turned into an
 * openid. That openid is then used to log in without a phone or password. If the server's bindFlag
 * is "1", the screen restarts itself in a bind mode that attaches the openid to the next phone
 * login. The RxBus subscription made in initView must be released in onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.bean.LoginRequestBean
import com.telmeren.xzxproject.bean.LoginResponsBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.data.network.JsonUtils
import com.telmeren.xzxproject.presenter.LoginContract
import com.telmeren.xzxproject.presenter.impl.LoginPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.ActivityCollector
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.ServiceDialogFragment
import com.telmeren.xzxproject.ui.dialog.UpdateDialogFragment
import com.telmeren.xzxproject.ui.dialog.UpdateNoTextDialogFragment
import com.telmeren.xzxproject.ui.jpush.JpushUtils
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.UserPhoneEditText
import com.telmeren.xzxproject.util.AESUtil
import com.telmeren.xzxproject.util.MacUtils
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

/**
 * Holds two separate openids. openId arrives through intent extras and is sent with the
 * phone/password login. getOpenId is set only by loginOpenIdResult and decides in loginResult
 * whether a bind relaunch is needed.
 */
class LoginActivity : BaseActivity()
        , View.OnClickListener, LoginContract.LoginView {

    // 登录时使用的微信的openid
    private var openId: String? = null
    // 微信授权后获取的openid
    private var getOpenId: String? = null
    /**
     * True while the password is masked, so the next tap on the eye icon reveals it.
     */
    private var topBool = true // 小眼睛控制按钮

    override fun initPresenter() {
        presenter = LoginPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        val intent = intent
        // Any extras at all switch the screen into bind mode, not only an "openId" extra: the
        // WeChat row is hidden and the button reads "完成".
        if (intent.extras != null) {
            openId = intent.extras!!.getString("openId")
            findViewById<LinearLayout>(R.id.login_wechat_lin).visibility = View.GONE
            findViewById<TextView>(R.id.login_btn).text = "完成"
            findViewById<TextView>(R.id.login_wechat_warn_text).visibility = View.VISIBLE
        }

        // Push stays stopped while logged out; loginResult resumes it only on the success path.
        JPushInterface.stopPush(XzxApplication.context)
        findViewById<TextView>(R.id.login_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.login_reset_pwd).setOnClickListener(this)
        findViewById<TextView>(R.id.login_service_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.find_pwd_bottom_image).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.login_wechat_lin).setOnClickListener(this)
        val pers = arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The version check runs only after both storage permissions are granted; 1000 is the
        // request code given to PermissionUtils.
        PermissionUtils.requestPermissions(this, 1000, pers, object : PermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                (presenter as LoginPresenterImpl).sysVersionList(AppUtils.getAppVersionName())
            }

            override fun onPermissionDenied(deniedPermissions: Array<String>) {
                val sb = StringBuilder()
                deniedPermissions.forEach {
                    sb.append(it)
                    sb.append("、")
                }

                ComfirmDialogHelper.build(this@LoginActivity)
                        .setTitle("请求提示")
                        .setContent("缺乏必要的权限:" + "文件读写权限")
                        .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                            // Opens this app's system settings page so the user can grant the
                            // permissions, then ends the process.
                            override fun comfirm() {
                                val intent = Intent()
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data = Uri.fromParts("package", packageName, null)
                                startActivity(intent)
                                System.exit(0)
                            }
                        })
                        .setCancelListenner(object : ComfirmDialogHelper.CancelListenner {
                            // Declining closes every activity in the collector, so the app cannot
                            // go on without storage access.
                            override fun cancel() {
                                ActivityCollector.removeAllActivity(true)
                            }
                        }).show()
            }
        })

        // 第一次登录显示服务协议说明
        if (SPUtils.getInstance().getBoolean("login_first", true)) {
            // The flag is stored as false before the dialog is shown, so the agreement pops up
            // automatically only on the first launch; later it opens only by tapping the title.
            SPUtils.getInstance().put("login_first", false)
            showServiceDialogFragment()
        }

        // The phone number saved by the last login attempt is filled back in so the user only
        // retypes the password.
        var loginMobilePhone = SPUtils.getInstance().getString("loginMobilePhone")
        if (!StringUtils.isEmpty(loginMobilePhone)) {
            val userPhoneEditText = findViewById<UserPhoneEditText>(R.id.login_phone_edit)
            userPhoneEditText.setText(loginMobilePhone)
        }

        findViewById<EditText>(R.id.login_pwd_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Only the password field drives the button's look: an empty password gives the grey
            // layer and any text gives the active one. The phone field is not checked here.
            override fun afterTextChanged(p0: Editable?) {
                val editText = findViewById<EditText>(R.id.login_pwd_edit)
                if (StringUtils.isEmpty(editText.text.toString())){
                    findViewById<TextView>(R.id.login_btn).setBackgroundResource(R.drawable.layer_ededed)
                }else{
                    findViewById<TextView>(R.id.login_btn).setBackgroundResource(R.drawable.layer_c9faf340_2)
                }
            }
        })

        // consumer is a property initialized when the object is built, so it is already set here
        // even though it is declared below.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
    }

    /**
     * Handles bus events: type 8 mirrors the agreement dialog's choice into the checkbox (code "1"
     * checks it, anything else unchecks it). Type 5001 sends the WeChat code to the presenter.
     * Other types are ignored; a null event or a null 5001 code throws.
     */
    private val consumer = object: Consumer<SysEvent> {
        override fun accept(event: SysEvent?) {
            when (event!!.type) {
                // 服务协议勾选状态
                8 -> {
                    val findViewById = findViewById<AppCompatCheckBox>(R.id.login_service_cb)
                    findViewById.isChecked = "1" == event.code
                }
                // 微信授权返回
                5001 -> {
                    (presenter as LoginPresenterImpl).loginOpenId(event.code!!)
                }
            }
        }
    }

    override fun loginResult(responseLoginBean: LoginResponsBean) {
        // The bind relaunch happens only when all three hold: a WeChat openid was obtained,
        // bindFlag is present, and it equals "1". Example: a phone login leaves getOpenId null, so
        // it always takes the success branch; a WeChat login returning bindFlag "1" takes the else
        // branch.
        if (StringUtils.isEmpty(getOpenId) || StringUtils.isEmpty(responseLoginBean.bindFlag) || "1" != responseLoginBean.bindFlag){
            if (JPushInterface.isPushStopped(XzxApplication.context)) {
                JPushInterface.resumePush(XzxApplication.context)
            }
            CacheManager.getInstence().loginResponsBean = responseLoginBean
            // The response is kept both in memory and as JSON in preferences, so other screens can
            // read it after this activity finishes.
            SPUtils.getInstance().put("responseLoginBean", JsonUtils.gson.toJson(responseLoginBean))
            ToastUtils.showShort("登录成功")

            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)

            // Registers the user id as the push alias for this device.
            JpushUtils.getInstance().setALiasAndTags(responseLoginBean.userId)

            finish()
        }else{
            // Restarts this activity with the openid as an extra. initView then sees extras and
            // switches to bind mode, so the next phone login carries the openid.
            val bundle = Bundle()
            bundle.putString("openId", getOpenId)
            ActivityUtils.startActivity(bundle, this as Activity?, LoginActivity::class.java)
            finish()
        }
    }

    override fun showLoading(message: String) {
        LoadDialog.show(this,message)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.find_pwd_bottom_image -> {
                if (topBool){
                    topBool = !topBool
                    val findViewById = findViewById<EditText>(R.id.login_pwd_edit)
                    // Flips between a visible and a masked password; topBool is toggled first, so
                    // it always matches the state shown.
                    findViewById.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    findViewById<ImageView>(R.id.find_pwd_bottom_image).setImageResource(R.mipmap.icon_openpwd)
                }else{
                    topBool = !topBool
                    val findViewById = findViewById<EditText>(R.id.login_pwd_edit)
                    findViewById.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<ImageView>(R.id.find_pwd_bottom_image).setImageResource(R.mipmap.icon_closepwd)
                }
            }

            // Checks run in order (empty phone, phone format, empty password, agreement checkbox);
            // the first failure shows a toast and stops the login.
            R.id.login_btn -> {
                val userPhoneEditText = findViewById<UserPhoneEditText>(R.id.login_phone_edit)
                val phone = userPhoneEditText.phone
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("手机号码不能为空!")
                    return
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort("请输入正确的手机号码!")
                    return
                }
                val editText = findViewById<EditText>(R.id.login_pwd_edit)
                val pwd = editText.text.toString()

                if (StringUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("密码不能为空!")
                    return
                }

                val appCompatCheckBox = findViewById<AppCompatCheckBox>(R.id.login_service_cb)
                val serviceCheck = appCompatCheckBox.isChecked
                if (!serviceCheck) {
                    ToastUtils.showShort("请先阅读并同意服务协议!")
                    return
                }
                SPUtils.getInstance().put("main_container", "")

                // Only the AES-encrypted password goes into the request; the phone is saved before
                // the server answers, so it is prefilled even if the login fails.
                val pwdEncrypt = AESUtil.encrypt("REPLACE_WITH_KEY", pwd)
                SPUtils.getInstance().put("loginMobilePhone", phone)

                val data = LoginRequestBean()
                data.devCode = MacUtils.getMacAddress()
                data.deviceName = DeviceUtils.getModel()
                data.deviceVersion = Build.VERSION.RELEASE
                data.mobile = phone
                data.pwd = pwdEncrypt
                // openId is set only in bind mode, which links the WeChat account to this phone
                // login.
                if (!StringUtils.isEmpty(openId)) {
                    data.openId = openId
                }
                (presenter as LoginPresenterImpl).login(data)
            }

            R.id.login_service_title -> {
                showServiceDialogFragment()
            }

            R.id.login_reset_pwd -> {
                val bundle = Bundle()
                bundle.putInt("updateType", 0)
                ActivityUtils.startActivity(bundle, this as Activity?, FindPwdActivity::class.java)
            }

            R.id.login_wechat_lin -> {
                // Requests user-info scope from WeChat; the consumer's 5001 branch takes the code
                // that comes back.
                var req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_xzx"
                XzxApplication.mWxapi.sendReq(req)
            }
        }
    }

    private fun showServiceDialogFragment() {
        ServiceDialogFragment().show(supportFragmentManager, "serviceDialogFragment")
    }

    override fun sysVersionListResult(apkVerison: ApkVersionResponseBean) {
        // The server version string is parsed to an integer and compared with the app's version
        // code. Example: newVersion "12" against code 11 shows a dialog; "11" or lower shows
        // nothing.
        val newVersionInt = UIUtils.parseInt(apkVerison.newVersion)
        if (newVersionInt > AppUtils.getAppVersionCode()) {
            val bundle = Bundle()
            bundle.putSerializable("apkVerison", apkVerison)
            // A description of 14 or more characters picks the dialog with text; a shorter or
            // empty one picks the no-text dialog. Both get the whole bean as an argument.
            if (!StringUtils.isEmpty(apkVerison.updateDesc) && apkVerison.updateDesc!!.length >= 14) {
                val fragment = UpdateDialogFragment()
                fragment.setArguments(bundle)
                fragment.show(supportFragmentManager, "updateDialogFragment")
            } else {
                val fragment = UpdateNoTextDialogFragment()
                fragment.setArguments(bundle)
                fragment.show(supportFragmentManager, "updateNoTextDialogFragment")
            }

        }
    }

    /**
     * Logs in with the openid and device details only, with no mobile or password. getOpenId is
     * stored first so that loginResult can test it.
     */
    override fun loginOpenIdResult(s: String) {
        getOpenId = s
        val data = LoginRequestBean()
        data.devCode = MacUtils.getMacAddress()
        data.deviceName = DeviceUtils.getModel()
        data.deviceVersion = Build.VERSION.RELEASE
        data.openId = s
        (presenter as LoginPresenterImpl).login(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this activity's RxBus subscription so the consumer is not called after
        // destruction.
        RxBus.getInstance().unSubcribe(this)
    }
}
