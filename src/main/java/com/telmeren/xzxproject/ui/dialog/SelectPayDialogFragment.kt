/*
 * Lets the user pick one of two payment options and posts the choice over RxBus. initView asks the
 * presenter for the PAY_METHOD config of the logged-in phone. configInfoQueryResult then hides
 * each option that is missing from the comma-separated config value and sets the default choice.
 * Taps on the two rows switch selctIndex and swap their icons, and the commit button posts
 * selctIndex in an event of type 3000. Through GetTaskView, the same presenter drives
 * updateOrderResult and the loading and error hooks.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.event.InfoListEvent
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.GetTaskContract
import com.telmeren.xzxproject.presenter.impl.GetTaskPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog

class SelectPayDialogFragment : BaseDialogFragment(), GetTaskContract.GetTaskView,
    View.OnClickListener {
    /**
     * Starts at 1, so the second option counts as chosen until the config result says otherwise;
     * the value posted on commit is 0 or 1.
     */
    private var selctIndex = 1 //0现金  1回保金

    override fun getLayoutResource(): Int = R.layout.dialog_select_pay
    override fun onStart() {
        super.onStart()
        val window = dialog!!.getWindow()
        window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun initPresenter() {
        // initView casts presenter back to GetTaskPresenterImpl, so that cast only succeeds while
        // this assignment is the one in place.
        presenter = GetTaskPresenterImpl(this@SelectPayDialogFragment)
    }

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.select_pay_cancel).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.select_pay_xj_lin).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.select_pay_hbj_lin).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.select_pay_commit).setOnClickListener(this)

        var configRequest: ConfigInfoRequestBean = ConfigInfoRequestBean()
        configRequest.configTypeCode = "PAY_METHOD"
        // If no login bean is cached, mobilePhone is null and the request is still sent.
        configRequest.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
        (presenter as GetTaskPresenterImpl).configInfoQuery(configRequest)
    }

    /**
     * Only the first config entry is read; an empty list shows a toast and closes the dialog. A
     * null configValue makes the !! throw.
     */
    override fun configInfoQueryResult(countResponseBean: ArrayList<ConfigInfoRequestBean>) {
        if (countResponseBean.size > 0) {
            // The value is split on commas and matched by whole token, so "12" matches neither "1"
            // nor "2", and in "1, 2" the token " 2" fails to match "2".
            var openTelSet = countResponseBean.get(0).configValue!!.split(",")
            // Token "1" shows the first row and sets selctIndex to 0. With "1,2" both rows show
            // and the first stays chosen; with neither token both rows hide and selctIndex keeps
            // its earlier value.
            if (openTelSet.contains("1")) {
                requireView().findViewById<LinearLayout>(R.id.select_pay_xj_lin).visibility =
                    View.VISIBLE
                selctIndex = 0
            } else {
                requireView().findViewById<LinearLayout>(R.id.select_pay_xj_lin).visibility =
                    View.GONE
            }
            if (openTelSet.contains("2")) {
                requireView().findViewById<LinearLayout>(R.id.select_pay_hbj_lin).visibility =
                    View.VISIBLE

                // The selection is forced to the second option and the icons repainted only when
                // the first row has just been hidden, as with a config value of "2".
                if (requireView().findViewById<LinearLayout>(R.id.select_pay_xj_lin).visibility == View.GONE) {
                    selctIndex = 1
                    requireView().findViewById<ImageView>(R.id.select_pay_xj_img).background =
                        resources.getDrawable(R.drawable.layer_d0d0d0)
                    requireView().findViewById<ImageView>(R.id.select_pay_hbj_img).background =
                        resources.getDrawable(R.mipmap.icon_defaultaddress)
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.select_pay_hbj_lin).visibility =
                    View.GONE
            }
        } else {
            ToastUtils.showShort("请求数据异常")
            dismiss()
        }
    }

    /**
     * Shows a success toast, posts a TaskEvent of type 1001 for listeners elsewhere, and closes
     * the dialog.
     */
    override fun updateOrderResult(string: String) {
        ToastUtils.showShort("接单成功")
        var taskEvent: TaskEvent = TaskEvent()
        taskEvent.type = 1001
        RxBus.getInstance().post(taskEvent)
        dismiss()
    }

    override fun showLoading(s: String) {
        LoadDialog.show(context, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(context)
    }

    /**
     * Only the message is shown; the code is ignored and the dialog stays open.
     */
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.select_pay_cancel -> {
                dismiss()
            }
            R.id.select_pay_xj_lin -> {
                // The guard skips the repaint when this option is already chosen.
                if (selctIndex != 0) {
                    selctIndex = 0
                    requireView().findViewById<ImageView>(R.id.select_pay_xj_img).background =
                        resources.getDrawable(R.mipmap.icon_defaultaddress)
                    requireView().findViewById<ImageView>(R.id.select_pay_hbj_img).background =
                        resources.getDrawable(R.drawable.layer_d0d0d0)
                }
            }
            R.id.select_pay_hbj_lin -> {
                if (selctIndex != 1) {
                    selctIndex = 1
                    requireView().findViewById<ImageView>(R.id.select_pay_xj_img).background =
                        resources.getDrawable(R.drawable.layer_d0d0d0)
                    requireView().findViewById<ImageView>(R.id.select_pay_hbj_img).background =
                        resources.getDrawable(R.mipmap.icon_defaultaddress)
                }
            }
            // Posts whatever selctIndex holds, even when both rows were hidden by the config
            // result.
            R.id.select_pay_commit -> {
                var infoListEvent: InfoListEvent = InfoListEvent()
                infoListEvent.type = 3000
                infoListEvent.payType = selctIndex
                RxBus.getInstance().post(infoListEvent)
                dismiss()
            }
        }
    }
}
