/*
 * Personal settings screen that routes to password, device and about screens, checks for app
 * updates and logs the user out. initView reads payPassword and isUpdate from the intent; they
 * choose the withdrawal-password flow and the version label. The version row first asks for
 * storage permissions, and only when they are granted does it query MainPresenterImpl. The result
 * arrives in sysVersionListResult, which opens one of two update dialogs or shows a toast. Logout,
 * once confirmed, stops the location services, clears the in-memory and stored login data, closes
 * the tracked activities and opens LoginActivity.
 */
package com.telmeren.xzxproject.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MainContract
import com.telmeren.xzxproject.presenter.impl.MainPresenterImpl
import com.telmeren.xzxproject.ui.base.ActivityCollector
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.dialog.UpdateDialogFragment
import com.telmeren.xzxproject.ui.dialog.UpdateNoTextDialogFragment
import com.telmeren.xzxproject.ui.jpush.JpushUtils
import com.telmeren.xzxproject.ui.server.LocAwayManagerServer
import com.telmeren.xzxproject.ui.server.LocManagerServer
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils
import kotlinx.android.synthetic.main.activity_settings.*

/**
 * 个人设置
 */
class SettingsActivity : BaseActivity(), View.OnClickListener, MainContract.MainView  {

    // A value of 0 means a newer version is known; any other value shows the installed version
    // name.
    private var isUpdate: Int = 0
    // Empty means no withdrawal password is set, which decides where the pay-password row leads.
    private var payPassword: String = ""

    override fun getLayoutId() = R.layout.activity_settings

    override fun getSysTime(string: String) {
    }

    override fun orderClockInResult(string: String) {
    }

    override fun initPresenter() {
        presenter = MainPresenterImpl(this)
    }

    override fun initView() {
        // Missing keys fall back to an empty password and a non-zero flag, but the extras bundle
        // itself must exist.
        payPassword = intent.extras!!.getString("payPassword","")
        isUpdate = intent.extras!!.getInt("isUpdate",8)

        order_detail_back.setOnClickListener(this)
        me_center_login_pwd_lin.setOnClickListener(this)
        me_center_pay_pwd_lin.setOnClickListener(this)
        me_center_version_lin.setOnClickListener(this)
        login_out_btn.setOnClickListener(this)
        me_center_device_lin.setOnClickListener(this)
        me_center_about_lin.setOnClickListener(this)

        // For example, isUpdate 0 shows the new-version notice in red, while the default used when
        // the key is absent takes the else branch and shows "V" plus the version name.
        if (0 == isUpdate) {
            me_center_version_view.text = "发现新版本"
            me_center_version_view.setTextColor(resources.getColor(R.color._ff0000))
        } else{
            me_center_version_view.text = "当前版本V${AppUtils.getAppVersionName()}"
        }
    }

    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.me_center_pay_pwd_lin->{
                // With no password the user goes to UpdatePwdActivity with pwdType 1 to create
                // one. Otherwise FindPwdActivity with updateType 2 changes it, and the
                // login-password row uses updateType 1 on the same activity.
                if (StringUtils.isEmpty(payPassword)){//没有设置提现密码
                    val bundle = Bundle()
                    bundle.putInt("pwdType",1)
                    ActivityUtils.startActivity(bundle,this,UpdatePwdActivity::class.java)
                } else{//修改提现密码
                    val bundle = Bundle()
                    bundle.putInt("updateType",2)
                    ActivityUtils.startActivity(bundle,this,FindPwdActivity::class.java)
                }
            }
            R.id.me_center_login_pwd_lin->{//修改登录密码
                val bundle = Bundle()
                bundle.putInt("updateType",1)
                ActivityUtils.startActivity(bundle,this,FindPwdActivity::class.java)
            }
            R.id.me_center_version_lin->{
                // Request code 100 asks for read and write storage. The version query runs only in
                // onPermissionGranted, and a denial just shows a toast.
                PermissionUtils.requestPermissions(this, 100, arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), object : PermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        (presenter as MainPresenterImpl).sysVersionList("")
                    }

                    override fun onPermissionDenied(deniedPermissions: Array<String>) {
                        ToastUtils.showShort("获取文件权限失败")
                    }
                })
            }
            R.id.login_out_btn ->{
                    ComfirmDialogHelper.build(this).setTitle("友情提示").setContent("确认要退出当前账号吗？").setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner{
                        // Runs only after the user confirms. Stored login, service and history
                        // caches are cleared by overwriting them with empty strings, not by
                        // removing the keys.
                        override fun comfirm() {
                            XzxApplication.trids = ""// 设置不上传轨迹
                            stopService(Intent(this@SettingsActivity, LocManagerServer::class.java))// 关闭管理员定位服务
                            stopService(Intent(this@SettingsActivity, LocAwayManagerServer::class.java))// 关闭管理员离开规定范围提醒
                            CacheManager.getInstence().loginResponsBean = null
                            CacheManager.getInstence().userIdUserTypeMap!!.clear()
                            //清空用户信息数据缓存
                            SPUtils.getInstance().put("responseLoginBean","")
                            //清空服务的缓存信息
                            SPUtils.getInstance().put("main_container","")
                            // 清空历史记录的缓存
                            CacheUtils.getInstance().put("historyList","")
                            // Tracked activities are removed through ActivityCollector before the
                            // login screen is started from this activity's context.
                            ActivityCollector.removeAllActivity(false)
                            JpushUtils.getInstance().clearAliasAndTags()//极光推送清空别名和标签
                            ActivityUtils.startActivity(this@SettingsActivity, LoginActivity::class.java)
                        }
                    }).show()
            }
            R.id.me_center_device_lin-> ActivityUtils.startActivity(this, MyRobotListActivity::class.java)//设备管理

            R.id.me_center_about_lin-> ActivityUtils.startActivity(this, AboutActivity::class.java)
            else->{}
        }
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun sysVersionListResult(apkVerison: ApkVersionResponseBean) {
        // newVersion is a string parsed with UIUtils.parseInt and compared with the installed
        // version code, so only a strictly greater number offers an update.
        if (UIUtils.parseInt(apkVerison.newVersion) > AppUtils.getAppVersionCode()){
            val bundle = Bundle()
            bundle.putSerializable("apkVerison", apkVerison)
            // A description of at least 14 characters gets UpdateDialogFragment. For example, a
            // 20-character description opens it, while a 10-character or empty one opens
            // UpdateNoTextDialogFragment; both dialogs receive the whole bean.
            if (!StringUtils.isEmpty(apkVerison.updateDesc) && apkVerison.updateDesc!!.length >= 14) {
                val updateDialogFragment = UpdateDialogFragment()
                updateDialogFragment.arguments = bundle
                updateDialogFragment.show(supportFragmentManager, "updateDialogFragment")
            } else {
                val updateNoTextDialogFragment = UpdateNoTextDialogFragment()
                updateNoTextDialogFragment.arguments = bundle
                updateNoTextDialogFragment.show(supportFragmentManager, "updateNoTextDialogFragment")
            }
        }else{
            ToastUtils.showShort("已是最新版本!")
        }
    }

}
