/*
 * Shows the service agreement page in a WebView built in code, and reports the user's answer over
 * RxBus. initView creates the WebView, starts loading the page and adds it to a FrameLayout. Each
 * of the two buttons posts a SysEvent of type 8, with code "1" or "0", and closes the dialog.
 * onDestroyView detaches and destroys the WebView.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus

/*服务协议*/

class ServiceDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Kept so teardown can destroy it; null before initView and again after onDestroyView.
     */
    private var dialog_service_webview: WebView? = null


    override fun getLayoutResource(): Int = R.layout.dialog_service


    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initPresenter() {
    }

    override fun initView() {
        // Any exception while building, loading or wiring the WebView shows a toast and closes the
        // dialog, so the button listeners may never be set.
        try {
            // Built with the activity as context, so the fragment must be attached here.
            dialog_service_webview = WebView(activity!!)
            dialog_service_webview!!.loadUrl("https://service.example/fwxy.html")
            requireView().findViewById<FrameLayout>(R.id.dialog_service_framleyout)
                .addView(dialog_service_webview!!)

            requireView().findViewById<TextView>(R.id.dialog_service_cancel)
                .setOnClickListener(
                    this
                )
            requireView().findViewById<TextView>(R.id.dialog_service_refuse).setOnClickListener(
                this
            )
        } catch (e: Exception) {
            ToastUtils.showShort("该手机浏览器不支持!")
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_service_cancel -> {
                // The cancel button sends code "1"; the refuse button below sends "0".
                var sysEvent: SysEvent = SysEvent()
                sysEvent.type = 8
                sysEvent.code = "1"
                RxBus.getInstance().post(sysEvent)
                dismiss()
            }
            R.id.dialog_service_refuse -> {
                var sysEvent: SysEvent = SysEvent()
                sysEvent.type = 8
                sysEvent.code = "0"
                RxBus.getInstance().post(sysEvent)
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The null check limits teardown to a WebView that initView actually created, and setting
        // it to null after destroy keeps it from running twice.
        if (dialog_service_webview != null) {
            requireView().findViewById<FrameLayout>(R.id.dialog_service_framleyout).removeAllViews()
            dialog_service_webview!!.destroy()
            dialog_service_webview = null
        }
    }


}
