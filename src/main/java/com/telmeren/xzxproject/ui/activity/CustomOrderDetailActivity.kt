/*
 * Shows one customer order handed in through the launching intent, and lets the user reassign
 * staff or cancel the order. initView reads the order, then sets the status label and which
 * sections are visible from orderStatus. It then fills the shared fields and subscribes to RxBus
 * SysEvents. A 5014 event builds an update request that is sent through OrderServerPresenterImpl,
 * and the success callback shows a toast, posts event 5012 and closes the screen. The subscription
 * made in initView is removed in onDestroy, so the consumer only receives events while the
 * activity exists.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderBean
import com.telmeren.xzxproject.bean.QueryOrderResponseBean
import com.telmeren.xzxproject.bean.UpdateOrderRequestBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.OrderServerContract
import com.telmeren.xzxproject.presenter.impl.OrderServerPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.CancelOrderDialogFragment
import com.telmeren.xzxproject.ui.widget.LoadDialog
import io.reactivex.functions.Consumer

/**
 * Acts as the order view of OrderServerContract, so the presenter reports results, loading and
 * errors back through the overrides below.
 */
class CustomOrderDetailActivity : BaseActivity(), View.OnClickListener, OrderServerContract.OrderServerView {
    /**
     * The contract requires this callback and the two below it, but this screen never shows their
     * results, so they are left empty.
     */
    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
    }

    override fun queryOrderDetailResult(arrays: ArrayList<QueryOrderResponseBean>) {
    }

    override fun queryInfoResult(arrays: ArrayList<InfoListBean>) {
    }
    /**
     * Holds the order read once in initView. Later it is reused to build the cancel request and is
     * forwarded to the assignment screen.
     */
    private var orderBean:OrderBean?=null

    override fun initPresenter() {
        // The presenter receives this activity as its view. The consumer later casts it back to
        // OrderServerPresenterImpl to call updateOrder.
        presenter = OrderServerPresenterImpl(this)
    }

    override fun initView() {
        // The extras must exist, or the non-null assertion throws. If the "orderBean" key is
        // missing, the cast gives null, orderStatus is then null, and the screen falls into the
        // cancelled layout below.
        orderBean = intent.extras!!.getSerializable("orderBean") as OrderBean?
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.money_manager_detail_ok).setOnClickListener(this)
        findViewById<TextView>(R.id.money_manager_detail_cancel).setOnClickListener(this)
        // Status strings pick the layout. For example, "1" shows "awaiting acceptance" with an
        // "assign staff" button. Any value not listed, including null, is shown as cancelled.
        when (orderBean?.orderStatus) {
            "1" -> {
                findViewById<TextView>(R.id.money_detail_lsh).text = "待接单"
                findViewById<TextView>(R.id.money_manager_detail_ok).text = "指派工作人员"
                findViewById<LinearLayout>(R.id.money_manager_detail_bottom_lin).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.money_detail_cancel_lin).visibility = View.GONE
                findViewById<View>(R.id.money_detail_cancel_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id.custom_order_detail_linear).visibility = View.GONE
                findViewById<View>(R.id.custom_order_detail_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id.money_detail_remark_linear).visibility = View.GONE
                findViewById<View>(R.id.money_detail_remark_line).visibility = View.GONE
            }
            "2" -> {
                // In the "in service" state the button reads "reassign staff", and the receiver
                // and remark rows keep their layout visibility.
                findViewById<TextView>(R.id.money_detail_lsh).text = "服务中"
                findViewById<TextView>(R.id.money_manager_detail_ok).text = "重新指派工作人员"
                findViewById<LinearLayout>(R.id.money_manager_detail_bottom_lin).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.money_detail_cancel_lin).visibility = View.GONE
                findViewById<View>(R.id.money_detail_cancel_line).visibility = View.GONE

            }
            "4" -> {
                findViewById<TextView>(R.id.money_detail_lsh).text = "待入库"
                findViewById<TextView>(R.id.money_manager_detail_ok).text = "重新指派工作人员"
                findViewById<LinearLayout>(R.id.money_manager_detail_bottom_lin).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.money_detail_cancel_lin).visibility = View.GONE
                findViewById<View>(R.id.money_detail_cancel_line).visibility = View.GONE
                // This later GONE overrides the VISIBLE set above, so orders "awaiting storage"
                // end with no bottom action bar. Status "5", "completed", does the same.
                findViewById<LinearLayout>(R.id.money_manager_detail_bottom_lin).visibility = View.GONE
            }
            "5" -> {
                findViewById<TextView>(R.id.money_detail_lsh).text = "已完成"
                findViewById<TextView>(R.id.money_manager_detail_ok).text = "重新指派工作人员"
                findViewById<LinearLayout>(R.id.money_manager_detail_bottom_lin).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.money_detail_cancel_lin).visibility = View.GONE
                findViewById<View>(R.id.money_detail_cancel_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id.money_manager_detail_bottom_lin).visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.money_detail_lsh).text = "已取消"
                findViewById<LinearLayout>(R.id.money_manager_detail_bottom_lin).visibility = View.GONE
                findViewById<LinearLayout>(R.id.money_detail_cancel_lin).visibility = View.VISIBLE
                findViewById<View>(R.id.money_detail_cancel_line).visibility = View.VISIBLE
                // An empty cancel reason is shown as "user did not fill in" instead of a blank
                // field.
                findViewById<TextView>(R.id.money_detail_cancel).text = if (StringUtils.isEmpty(orderBean?.cancelReasonName))"用户未填写" else orderBean?.cancelReasonName

                // The receiver and remark rows appear for a cancelled order only when a receiver
                // name is present.
                if (StringUtils.isEmpty(orderBean?.receiverName)){
                    findViewById<LinearLayout>(R.id.custom_order_detail_linear).visibility = View.GONE
                    findViewById<View>(R.id.custom_order_detail_line).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.money_detail_remark_linear).visibility = View.GONE
                    findViewById<View>(R.id.money_detail_remark_line).visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.custom_order_detail_linear).visibility = View.VISIBLE
                    findViewById<View>(R.id.custom_order_detail_line).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.money_detail_remark_linear).visibility = View.VISIBLE
                    findViewById<View>(R.id.money_detail_remark_line).visibility = View.VISIBLE
                }
            }
        }
        // These fields are filled for every status. Each view gets the bean field assigned here,
        // whatever its id says; for example, money_detail_phone shows createTime and
        // money_detail_remark shows receiveTime.
        findViewById<TextView>(R.id.money_detail_hsy).text = orderBean?.orderId
        findViewById<TextView>(R.id.money_detail_phone).text=orderBean?.createTime
        findViewById<TextView>(R.id.money_detail_time_sq).text = orderBean?.reserveTime
        findViewById<TextView>(R.id.money_detail_current_edu).text = orderBean?.relaName+"（"+orderBean?.relaPhone+"）"
        findViewById<TextView>(R.id.money_detail_tie).text=orderBean?.addressArea+orderBean?.address
        findViewById<TextView>(R.id.money_detail_status).text=orderBean?.receiverName+"（"+orderBean?.receiverPhone+"）"
        findViewById<TextView>(R.id.money_detail_remark).text=orderBean?.receiveTime
        // The subscription happens after the layout is set. The consumer property is initialized
        // when the activity is constructed, so it is non-null by the time initView runs.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
    }

    /**
     * Handles bus events while this screen is subscribed. Types other than 5013 and 5014 are
     * ignored.
     */
    private val consumer = Consumer<SysEvent> {
        when (it.type) {
            // event 5013 closes this screen
            5013 -> {
                finish()
            }
            // event 5014 cancels the order, with the chosen reason in the event code
            5014 -> {
                // The request combines the logged-in user from CacheManager with this order's id
                // and type. orderStatus is sent as 6 and cancelReasonCode as "5".
                val updateBean = UpdateOrderRequestBean()
                updateBean.cancelUserId = CacheManager.getInstence().loginResponsBean?.userId
                updateBean.orderStatus = 6
                updateBean.orderId = orderBean?.orderId
                updateBean.type = orderBean?.type
                updateBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
                // The reason text comes from the event's code field, not from any view on this
                // screen.
                updateBean.cancelReasonName = it.code
                updateBean.cancelReasonCode = "5"
                (presenter as OrderServerPresenterImpl).updateOrder(updateBean)
            }
            else -> {
            }
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_custom_order_detail
    }

    override fun onClick(v: View?) {
        // The click view is asserted non-null before its id is read.
        when (v!!.id) {
            R.id.money_manager_detail_cancel -> {
                // Showing the dialog does not cancel the order; this screen sends the update only
                // when a 5014 event arrives.
                val cancelDialog = CancelOrderDialogFragment()
                cancelDialog.show(supportFragmentManager, "CancelOrderDialogFragment")
            }
            R.id.money_manager_detail_ok -> {
                val bundle = Bundle()
                // The same order is passed on under the key this screen reads, so the next screen
                // can read it in the same way.
                bundle.putSerializable("orderBean",orderBean)
                ActivityUtils.startActivity(bundle,this, CustomerOrderPointActivity::class.java)
            }
            R.id.order_detail_back->{
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Runs after the presenter's update succeeds. The screen shows "order operation succeeded",
     * notifies other screens and then closes.
     */
    override fun updateOrderResult(string: String) {
        ToastUtils.showShort("订单操作成功")
        val event = SysEvent()
        // notify other screens that the order status changed
        event.type = 5012
        RxBus.getInstance().post(event)
        finish()
    }

    override fun showLoading(s: String) {
        // LoadDialog is tied to this activity, and hideLoading dismisses it the same way.
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    /**
     * Only the message is shown; the error code is ignored.
     */
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the bus subscription so that events stop reaching this finished activity.
        RxBus.getInstance().unSubcribe(this)
    }
}
