/*
 * Lets the user pick one of three cancellation reasons for an order and submits the choice through
 * the presenter. initView reads orderId from the arguments and wires the clicks, and tapping a
 * reason row stores its code in selctIndex and moves the selected icon to that row. Commit builds
 * an OrderCancelRequestBean from selctIndex, the cached login user and orderId, then hands it to
 * CancelReasonPresenterImpl. On success, orderCancelReasonResult posts a TaskEvent on RxBus whose
 * type depends on the chosen code, then dismisses the dialog and finishes the host activity, as
 * the cancel button also does.
 */
package com.telmeren.xzxproject.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderCancelRequestBean
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.CancelReasonContract
import com.telmeren.xzxproject.presenter.impl.CancelReasonPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog

class CancelReasonDialogFragment() : BaseDialogFragment(), View.OnClickListener, CancelReasonContract.CancelReasonView {

    /**
     * Reason code sent on commit; it starts at 3, the same code the first row sets, so committing
     * without tapping any row sends "3".
     */
    private var selctIndex = 3
    private var orderId: String? = null

    override fun onStart() {
        super.onStart()
        // The window is sized to its content here because the dialog window exists only once
        // super.onStart has run.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Taps outside the dialog do not dismiss it.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun initPresenter() {
        presenter = CancelReasonPresenterImpl(this)
    }

    override fun initView() {

        // orderId stays null if the argument is missing and is passed into the request unchanged.
        orderId = arguments?.getString("orderId")

        requireView().findViewById<ImageView>(R.id.select_pay_cancel).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.select_pay_commit).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.dialog_cancel_one_lin).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.dialog_cancel_two_lin).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.dialog_cancel_three_lin).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.select_pay_cancel -> {
                dismiss()
                // Cancelling closes the whole host activity, not just this dialog.
                getActivity()?.finish()
            }

            R.id.select_pay_commit -> {
                val bean = OrderCancelRequestBean()
                // The code goes out as text; after tapping the second row, for example, it is "6".
                bean.cancelReasonCode = selctIndex.toString()
                // User id and phone come from the cached login response and are null when nothing
                // is cached.
                bean.cancelUserId = CacheManager.instence.loginResponsBean?.userId
                bean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
                bean.orderId = orderId
                (presenter as CancelReasonPresenterImpl).orderCancelReason(bean)
            }

            R.id.dialog_cancel_one_lin -> {
                // The guard skips the redraw when the row is already chosen; each row branch gives
                // its own image the icon and the other two the grey layer.
                if (selctIndex != 3) {
                    selctIndex = 3

                    requireView().findViewById<ImageView>(R.id.dialog_cancel_one_image).setBackground(resources.getDrawable(R.mipmap.icon_defaultaddress))
                    requireView().findViewById<ImageView>(R.id.dialog_cancel_two_image).setBackground(resources.getDrawable(R.drawable.layer_d0d0d0))
                    requireView().findViewById<ImageView>(R.id.dialog_cancel_three_image).setBackground(resources.getDrawable(R.drawable.layer_d0d0d0))
                }
            }

            R.id.dialog_cancel_two_lin -> {
                if (selctIndex != 6) {
                    selctIndex = 6

                    requireView().findViewById<ImageView>(R.id.dialog_cancel_one_image).setBackground(resources.getDrawable(R.drawable.layer_d0d0d0))
                    requireView().findViewById<ImageView>(R.id.dialog_cancel_two_image).setBackground(resources.getDrawable(R.mipmap.icon_defaultaddress))
                    requireView().findViewById<ImageView>(R.id.dialog_cancel_three_image).setBackground(resources.getDrawable(R.drawable.layer_d0d0d0))
                }
            }

            R.id.dialog_cancel_three_lin -> {
                if (selctIndex != 4) {
                    selctIndex = 4

                    requireView().findViewById<ImageView>(R.id.dialog_cancel_one_image).setBackground(resources.getDrawable(R.drawable.layer_d0d0d0))
                    requireView().findViewById<ImageView>(R.id.dialog_cancel_two_image).setBackground(resources.getDrawable(R.drawable.layer_d0d0d0))
                    requireView().findViewById<ImageView>(R.id.dialog_cancel_three_image).setBackground(resources.getDrawable(R.mipmap.icon_defaultaddress))
                }
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_cancel_reason_dialog
    }

    override fun orderCancelReasonResult(string: String) {
        ToastUtils.showShort("提交成功")
        var event = TaskEvent()
        // The event type is read from selctIndex when the result arrives: code 6 gives 1011, while
        // 3 or 4 give 1004.
        if (selctIndex == 6) {
            event.type = 1011
        } else {
            event.type = 1004
        }
        RxBus.getInstance().post(event)
        dismiss()
        // After a successful submit the host activity is finished as well.
        getActivity()?.finish()
    }

    override fun showLoading(s: String) {
        LoadDialog.show(getActivity(), s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(getActivity())
    }

    override fun showError(code: String?, errorMsg: String?) {
        // Only errorMsg is shown; the code is not used.
        ToastUtils.showShort(errorMsg)
    }
}
