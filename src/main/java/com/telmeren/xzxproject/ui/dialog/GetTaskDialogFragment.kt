/*
 * Shows a confirmation dialog for taking one order and, on confirm, asks the presenter to update
 * that order's status. initView reads the OrderBean from the fragment arguments and fills the
 * labels in one of two ways, depending on the order's storeId. The confirm button builds an
 * UpdateOrderRequestBean from the order and the cached logged-in user, then passes it to
 * GetTaskPresenterImpl. The presenter reports back through updateOrderResult, or through showError
 * when the request fails.
 */
package com.telmeren.xzxproject.ui.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.ConfigInfoRequestBean
import com.telmeren.xzxproject.bean.OrderBean
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.GetTaskContract
import com.telmeren.xzxproject.presenter.impl.GetTaskPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseDialogFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.server.LocManagerServer
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils

class GetTaskDialogFragment : BaseDialogFragment(), GetTaskContract.GetTaskView, View.OnClickListener {
    /**
     * Set in initView and read in onClick; safe calls let a missing order pass nulls through
     * instead of throwing.
     */
    private var orderBean: OrderBean? = null


    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        // -2 is WRAP_CONTENT, so the dialog window sizes itself to its layout; dialog!! throws if
        // the fragment has no dialog.
        window!!.setLayout(-2, -2)
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_get_task
    }


    override fun initPresenter() {
        presenter = GetTaskPresenterImpl(this)
    }

    override fun initView() {
        // arguments!! throws when the fragment was created without a bundle; a missing "orderBean"
        // key gives null, and the labels then show text such as "nullnull" or "nullkm" from
        // Kotlin's nullable string concatenation.
        orderBean = arguments!!.getSerializable("orderBean") as OrderBean?
        if (StringUtils.isEmpty(orderBean?.storeId) || orderBean?.storeId == "-1") {
            requireView().findViewById<TextView>(R.id.item_child_task_time).text = orderBean?.reserveTime
            requireView().findViewById<TextView>(R.id.item_child_task_address).text = orderBean?.addressArea + orderBean?.address
            requireView().findViewById<TextView>(R.id.item_child_task_direction).text = "${orderBean?.distance}km"
            requireView().findViewById<TextView>(R.id.item_child_task_address_title).text = "详细地址:"
        } else {

            // Store orders retitle the dialog and the first row, showing the contact name in place
            // of the time.
            requireView().findViewById<TextView>(R.id.dialog_get_task_title).text = "到店提示"
            requireView().findViewById<TextView>(R.id.item_child_task_time_title).text = "姓名:"
            requireView().findViewById<TextView>(R.id.item_child_task_time).text = orderBean?.relaName
            requireView().findViewById<TextView>(R.id.item_child_task_address).text = orderBean?.addressArea + orderBean?.address
            requireView().findViewById<TextView>(R.id.item_child_task_direction).text = "${orderBean?.distance}km"
            requireView().findViewById<TextView>(R.id.item_child_task_address_title).text = "门店:"
        }
        // Both buttons share this fragment's onClick, which tells them apart by view id.
        requireView().findViewById<TextView>(R.id.dialog_get_tack_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.dialog_get_tack_ok).setOnClickListener(this)
    }

    /**
     * Required by GetTaskView but unused here, so config results are ignored.
     */
    override fun configInfoQueryResult(countResponseBean: java.util.ArrayList<ConfigInfoRequestBean>) {

    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dialog_get_tack_cancel -> dismiss()
            R.id.dialog_get_tack_ok -> {
                // Fills the request from two sources: the order (phone, id, type) and the current
                // user in CacheManager (receiver id, name, phone); a null login bean leaves the
                // receiver fields null.
                val bean = UpdateOrderRequestBean()
                bean.mobilePhone = orderBean?.relaPhone
                // orderStatus is sent as the fixed value 2.
                bean.orderStatus = 2
                bean.orderId = orderBean?.orderId
                bean.receiver = CacheManager.getInstence().loginResponsBean?.userId
                bean.receiverName = CacheManager.getInstence().loginResponsBean?.name
                bean.receiverPhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                // The dialog stays open after this; it closes only in updateOrderResult, so a
                // failed request leaves it showing.
                bean.orderType = orderBean?.orderType
                (presenter as GetTaskPresenterImpl).updateOrder(bean)
            }
        }
    }

    /**
     * Runs on success: stores the returned string in XzxApplication.trids, starts
     * LocManagerServer, shows a toast, notifies RxBus subscribers, then closes.
     */
    override fun updateOrderResult(string: String) {
        LogUtils.d("httpClient", "updateOrderResult ==>$string")
        XzxApplication.trids = string
        requireActivity().startService(Intent(activity, LocManagerServer::class.java))
        ToastUtils.showShort("接单成功")
        val event = TaskEvent()
        // Subscribers filter on type 1000 to react to this acceptance.
        event.type = 1000
        RxBus.getInstance().post(event)
        dismiss()
    }

    override fun showLoading(title: String) {
        LoadDialog.show(context, title)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(context)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // Shows the error toast only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, activity)) {
            ToastUtils.showShort(errorMsg)
        }
    }
}
