/*
 * Shows an app-update prompt for an ApkVersionResponseBean passed in the arguments under
 * "apkVerison". When the installed version code is below the bean's minVersion, the prompt hides
 * its close button and later shows a blocking loading dialog. Tapping update on Android 8.0 and
 * above first checks whether this app may install packages. If it may not, a confirm dialog leads
 * to the system settings page. Otherwise apkUrl goes to installApp, which starts UpdateService and
 * closes the prompt.
 */
package com.telmeren.xzxproject.ui.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.ApkVersionResponseBean
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.server.UpdateService
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils

class UpdateNoTextDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var apkVerison: ApkVersionResponseBean? = null
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Touching outside the dialog does not dismiss it, so the close button or the update
        // button is the intended way out.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_update_no_text
    }

    override fun initView() {
        apkVerison = if (arguments != null) arguments!!.getSerializable("apkVerison") as ApkVersionResponseBean? else null
        (requireView().findViewById<View>(R.id.select_pay_cancel) as ImageView).setOnClickListener(this)
        val updateNoTextUpdate = requireView().findViewById<TextView>(R.id.update_no_text_update)
        updateNoTextUpdate.setOnClickListener(this)
        (requireView().findViewById<View>(R.id.update_no_text_version) as TextView).text =
            "V" + apkVerison?.apkMd5
        // Forced-update case: for example, minVersion "5" against an installed version code of 4
        // gives 5 > 4, so the close button is removed and the user cannot dismiss the prompt with
        // it.
        if (UIUtils.parseInt(apkVerison?.minVersion) > AppUtils.getAppVersionCode()) {
            (requireView().findViewById<View>(R.id.select_pay_cancel) as ImageView).visibility = View.GONE
        }
    }

    override fun initPresenter() {}
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.select_pay_cancel -> dismiss()
            R.id.update_no_text_update -> {
                // canRequestPackageInstalls exists only from API 26, so older devices skip the
                // permission check and go straight to the download.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val haveInstallPermission = activity!!.packageManager.canRequestPackageInstalls()
                    if (!haveInstallPermission) {
                        //没有权限
                        ComfirmDialogHelper.build(getActivity() as Activity)
                            .setTitle("安装权限")
                            .setContent("需要打开允许来自此来源，请去设置中开启此权限")
                            .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                                override fun comfirm() {
                                    // The "package:" URI opens this app's own entry in the
                                    // unknown-sources settings rather than the general list.
                                    val packageURI = Uri.parse("package:" + activity!!.packageName)
                                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                                    startActivityForResult(intent, 1001)
                                }
                            }).show()
                    } else {
                        //有权限
                        installApp(apkVerison?.apkUrl!!)
                    }
                } else {
                    installApp(apkVerison?.apkUrl!!)
                }
            }
            else -> {}
        }
    }

    /**
     * A non-empty url is handed to UpdateService under the "updateUrl" extra. The service is
     * started through the application context because this fragment dismisses itself straight
     * afterwards. An empty url only shows a failure toast and leaves the prompt open.
     */
    private fun installApp(url: String) {
        if (!StringUtils.isEmpty(url)) {
            val intent = Intent(activity, UpdateService::class.java)
            val bundle = Bundle()
            bundle.putString("updateUrl", url)
            intent.putExtras(bundle)
            XzxApplication.context.startService(intent)
            ToastUtils.showShort("开始下载")
            // Same forced-update test as in initView; the loading dialog is shown on the activity
            // so it stays up after this prompt is dismissed.
            if (UIUtils.parseInt(apkVerison?.minVersion) > AppUtils.getAppVersionCode()) {
                LoadDialog.show(activity!!, "正在升级更新,请稍侯..")
            }
            dismiss()
        } else {
            ToastUtils.showShort("安装包下载失败!")
        }
    }

}
