/*
 * Prompts the user to update the app, using the ApkVersionResponseBean passed in as "apkVerison".
 * initView fills in the text and hides cancel when the update is forced. A forced update is one
 * where minVersion exceeds the installed version code. On confirm, Android O and later first need
 * permission to install packages from this app; without it, a confirm dialog leads to the system
 * settings screen. Once permission is there, or on older versions, installApp starts UpdateService
 * with the APK URL.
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

class UpdateDialogFragment : BaseDialogFragment(), View.OnClickListener {

    private var apkVerison: ApkVersionResponseBean? = null
    override fun getLayoutResource(): Int {
        return R.layout.dialog_update_dialog
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Touching outside the window does not close the prompt.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun initView() {
        // A missing argument leaves apkVerison null; the text fields then show no content.
        apkVerison = arguments?.getSerializable("apkVerison") as ApkVersionResponseBean?
        requireView().findViewById<TextView>(R.id.dialog_get_tack_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_ok).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.item_child_task_direction).text = "V${apkVerison?.apkMd5}"
        // Turns literal backslash-n pairs from the server text into real line breaks, so "a\nb"
        // with a typed backslash prints on two lines.
        requireView().findViewById<TextView>(R.id.item_child_task_content).text = apkVerison?.updateDesc?.replace("\\n", "\n")

        // A forced update hides the cancel button
        if (UIUtils.parseInt(apkVerison?.minVersion) > AppUtils.getAppVersionCode()) {
            requireView().findViewById<TextView>(R.id.dialog_get_tack_cancel).visibility = View.GONE
        }
    }

    override fun initPresenter() {

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_get_tack_cancel -> {
                dismiss()
            }
            R.id.dialog_get_tack_ok -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O, installing a downloaded APK requires this per-app
                    // permission, so it is checked before any download.
                    if (!activity!!.packageManager.canRequestPackageInstalls()) {
                        ComfirmDialogHelper.build(activity as Activity?)
                                .setTitle("安装权限")
                                .setContent("需要打开允许来自此来源，请去设置中开启此权限")
                                .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                                    override fun comfirm() {
                                        val packageURI = Uri.parse("package:${activity!!.packageName}")
                                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                                        // Opens the unknown-sources setting for this package under
                                        // request code 1001; no download starts in this branch.
                                        startActivityForResult(intent, 1001)
                                    }
                                }).show()

                    } else {
                        // Requires apkVerison and its apkUrl to be non-null; the !! throws
                        // otherwise.
                        installApp(apkVerison?.apkUrl!!)
                    }
                } else {
                    installApp(apkVerison?.apkUrl!!)
                }



            }
        }
    }

    /**
     * An empty URL only shows a failure toast; nothing is downloaded.
     */
    private fun installApp(url: String) {
        if (!StringUtils.isEmpty(url)) {
            val intent = Intent(activity, UpdateService::class.java)
            val bundle = Bundle()
            bundle.putString("updateUrl", url)
            intent.putExtras(bundle)
            // Uses the application context to start the download service rather than the
            // fragment's activity.
            XzxApplication.context.startService(intent)
            ToastUtils.showShort("开始下载")
            // Same forced-update test as in initView: a loading dialog is shown on the activity,
            // and it stays after this fragment dismisses.
            if (UIUtils.parseInt(apkVerison?.minVersion) > AppUtils.getAppVersionCode()) {
                LoadDialog.show(activity!!, "正在升级更新,请稍侯..")
            }
            dismiss()
        } else {
            ToastUtils.showShort("安装包下载失败!")
        }
    }
}
