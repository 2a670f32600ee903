/*
 * Shows the details of one order. initView reads an OrderBean from the intent extras, copies its
 * creator ID, phone and order ID into a QueryOrderRequestBean, and passes it to the presenter. The
 * presenter answers through queryOrderDetailResult, which fills the views from the first response
 * entry according to its orderType and orderStatus. mDataList is the list that InfoAdapter
 * renders; it is refilled, and the adapter notified, only for statuses "4" and "7". The storeId of
 * the OrderBean passed in, not the one in the response, picks the unit price shown in the adapter
 * and decides whether the reservation time is hidden.
 */
package com.telmeren.xzxproject.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.InfoListBean
import com.telmeren.xzxproject.bean.OrderBean
import com.telmeren.xzxproject.bean.QueryOrderRequestBean
import com.telmeren.xzxproject.bean.QueryOrderResponseBean
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.presenter.OrderDetailContract
import com.telmeren.xzxproject.presenter.impl.OrderDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.UIUtils
import kotlinx.android.synthetic.main.activity_order_success_detail.*

class OrderDetailActivity : BaseActivity(), OrderDetailContract.OrderDetailView, View.OnClickListener {

    // Set once in initView from the extras. It stays null when no "OrderBean" extra exists, and
    // every later read goes through ?. for that reason.
    private var orderBean: OrderBean? = null
    private var mAdapter: InfoAdapter? = null
    // This same list instance is handed to InfoAdapter, so it must be changed in place (clear/add)
    // and never reassigned, or the adapter keeps rendering the old list.
    var mDataList = ArrayList<InfoListBean>()

    // initView casts presenter to OrderDetailPresenterImpl, so it relies on this having set the
    // presenter first.
    override fun initPresenter() {
        presenter = OrderDetailPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_success_detail
    }


    override fun initView() {
        order_detail_back.setOnClickListener(this)
        val bundle = intent.extras
        // The nullable cast yields null when the extras or the key are missing, but a value of
        // another type under this key would throw ClassCastException.
        orderBean = bundle?.getSerializable("OrderBean") as OrderBean?
        order_detail_goods_recycle.layoutManager = LinearLayoutManager(this)
        mAdapter = InfoAdapter(mDataList)
        order_detail_goods_recycle.setAdapter(mAdapter)

        // With a null orderBean, all three request fields are sent as null.
        val bean = QueryOrderRequestBean()
        bean.createUserId = orderBean?.createUserId
        bean.mobilePhone = orderBean?.relaPhone
        bean.orderId = orderBean?.orderId

        (presenter as OrderDetailPresenterImpl).queryOrderDetail(bean)
    }

    // Declared inner so that convert can read the activity's orderBean to choose between the store
    // price and the regular price.
    inner class InfoAdapter(data: List<InfoListBean>) : BaseQuickAdapter<InfoListBean, BaseViewHolder>(R.layout.item_detail_info_son_layout, data) {
        override fun convert(helper: BaseViewHolder, item: InfoListBean) {
            ImageLoader.glideLoader(mContext, item.picture, helper.getView<ImageView>(R.id.item_info_image))
            helper.run {
                setText(R.id.item_info_name, item.itemTypeName)
                val d: Double
                // A storeId that is non-empty and not "-1" selects secondPrice. For example,
                // storeId "12" shows secondPrice, while "-1", null or "" shows price.
                d = if (!StringUtils.isEmpty(orderBean?.storeId) && orderBean?.storeId != "-1") {
                    UIUtils.parseDouble(item.secondPrice)
                } else {
                    UIUtils.parseDouble(item.price)
                }
                // A positive amount means the item is counted per unit: the price is labelled per
                // 台, and the count is truncated with toInt (amount "3.0" shows 3). Otherwise the
                // item is shown by weight in kg, e.g. amount "0" and weight "2.5" show 2.5kg.
                if (UIUtils.parseDouble(item.amount) > 0) {//有回收数量
                    setText(R.id.item_info_type_money, "${UIUtils.doubleTwoFormat(d)}元/台")
                    setText(R.id.item_info_weight, "回收数量：${UIUtils.parseDouble(item.amount).toInt()}台     回收金额：${UIUtils.parseDouble(item.money)}元")
                } else {//无回收数量
                    setText(R.id.item_info_type_money, "${UIUtils.doubleTwoFormat(d)}元/kg")
                    setText(R.id.item_info_weight, "回收重量：${UIUtils.parseDouble(item.weight)}kg     回收金额：${UIUtils.parseDouble(item.money)}元")
                }
            }

        }
    }

    override fun onClick(v: View?) {
        // The !! throws if the click callback ever delivers a null view.
        when (v!!.id) {
            R.id.order_detail_back -> finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun queryOrderDetailResult(arrays: ArrayList<QueryOrderResponseBean>) {
        // An empty result changes nothing, so the screen keeps its layout defaults. Only the first
        // entry is used, even if more than one is returned.
        if (arrays.size > 0) {
            val bean = arrays[0]
            // For orderType "2", orderStatus only changes the headline ("6" means
            // expired/cancelled; anything else shows the paid money). The goods list is always
            // hidden, and serviceName is shown in the goods row.
            when(bean.orderType){
                "2" -> {
                    when(bean.orderStatus){
                        "6" ->  order_detail_top_title.text = "订单已过期/取消……"
                        else ->  order_detail_top_title.text = "订单已完成 支付金额:${bean.money}"
                    }
                    order_detail_goods_top_title.visibility = View.GONE
                    order_detail_goods_recycle.visibility = View.GONE
                    mDataList.clear()
                    order_detail_username.text = "${bean.relaName}   ${UIUtils.toPhone(bean.relaPhone)}"
                    order_detail_address.text = "${bean.addressArea}${bean.address}"
                    if (StringUtils.isEmpty(bean.remark)) {
                        order_detail_goods_remark_title.visibility = View.GONE
                        order_detail_goods_remark.visibility = View.GONE
                    }
                    order_detail_goods_top_title.visibility = View.GONE
                    order_detail_goods_recycle.visibility = View.GONE
                    order_detail_goods_remark.text = if (StringUtils.isEmpty(bean.remark)) "无" else bean.remark
                    order_detail_bottom_code.text = bean.orderId
                    order_detail_bottom_p_time.text = bean.createTime
                    order_detail_bottom_time.text = bean.reserveTime
                    bottom_group_cancel.visibility = View.GONE

                    order_detail_goods_title.text = "服务类型:"
                    order_detail_goods.text = "${bean.serviceName}"
                    order_detail_goods.setTextColor(resources.getColor(R.color._ffa500))
                    // Like the price choice in the adapter, a store ID that is present and not "-1"
                    // marks a store order. The reservation time is then hidden.
                    if (!StringUtils.isEmpty(orderBean?.storeId) && orderBean?.storeId != "-1") {
                        order_detail_bottom_time_title.visibility = View.GONE
                        order_detail_bottom_time.visibility = View.GONE
                    }
                }

                else -> {
                    // Other order types branch on status: "6" shows a summary without goods,
                    // "4"/"7" list the recycled goods, "5" notifies and closes, and any other
                    // status toasts and closes.
                    when(bean.orderStatus) {
                        "6" -> {
                            order_detail_goods_top_title.visibility = View.GONE
                            order_detail_goods_recycle.visibility = View.GONE
                            mDataList.clear()
                            order_detail_top_title.text = "订单已过期/取消……"
                            order_detail_username.text = "${bean.relaName}   ${UIUtils.toPhone(bean.relaPhone)}"
                            order_detail_address.text = "${bean.addressArea}${bean.address}"
                            if (StringUtils.isEmpty(bean.remark)) {
                                order_detail_goods_remark_title.visibility = View.GONE
                                order_detail_goods_remark.visibility = View.GONE
                            }
                            order_detail_goods_top_title.visibility = View.GONE
                            order_detail_goods_recycle.visibility = View.GONE
                            order_detail_goods_remark.text = if (StringUtils.isEmpty(bean.remark)) "无" else bean.remark
                            order_detail_bottom_code.text = bean.orderId
                            order_detail_bottom_p_time.text = bean.createTime
                            order_detail_bottom_time.text = bean.reserveTime
                            bottom_group_cancel.visibility = View.GONE

                            order_detail_goods_title.text = "服务类型:"
                            // This label is taken from the response's storeId, while the check
                            // just below uses the storeId of the OrderBean passed in. The two can
                            // disagree.
                            order_detail_goods.text = if (StringUtils.isEmpty(bean.storeId) || bean.storeId == "-1") "上门回收" else "定点回收"
                            order_detail_goods.setTextColor(resources.getColor(R.color._ffa500))
                            if (!StringUtils.isEmpty(orderBean?.storeId) && orderBean?.storeId != "-1") {
                                order_detail_bottom_time_title.visibility = View.GONE
                                order_detail_bottom_time.visibility = View.GONE
                            }

                        }
                        "4", "7" -> {
                            mDataList.clear()
                            // Collects the names of the goods, joined by "、", for the goods row.
                            var sb = StringBuffer()
                            var total = 0.0
                            order_detail_username.text = "${bean.relaName}   ${UIUtils.toPhone(bean.relaPhone)}"
                            order_detail_address.text = "${bean.addressArea}${bean.address}"
                            for (i in bean.orderItemList?.indices!!) {
                                val beanInfo = bean.orderItemList!![i]
                                // Only items with a positive weight or amount are shown. For
                                // example, A(weight 2), B(amount 1) and C(weight 0, amount 0) give
                                // goods "A、B", list entries A and B, and a total of 2.0.
                                if (UIUtils.parseDouble(beanInfo.weight) > 0 || UIUtils.parseDouble(beanInfo.amount) > 0) {
                                    if (sb.toString() != "") {
                                        sb.append("、" + beanInfo.itemTypeName)
                                    } else {
                                        sb.append(beanInfo.itemTypeName)
                                    }
                                    // The total sums weight only; amount never contributes, so
                                    // unit-counted items add just whatever weight they carry.
                                    total += UIUtils.parseDouble(beanInfo.weight)
                                    mDataList.add(beanInfo)
                                }
                            }
                            // The weight is formatted through doubleTwoFormat, while the money is
                            // shown as the raw parsed double.
                            order_detail_top_title.text = "回收重量${UIUtils.doubleTwoFormat(total)}KG     金额￥${UIUtils.parseDouble(bean.money)}元"
                            // Needed because mDataList was changed in place above; without it, the
                            // RecyclerView keeps showing the earlier rows.
                            mAdapter!!.notifyDataSetChanged()
                            order_detail_goods.text = sb.toString()
                            order_detail_goods_remark.text = if (StringUtils.isEmpty(bean.remark)) "无" else bean.remark
                            order_detail_bottom_code.text = bean.orderId
                            order_detail_bottom_p_time.text = bean.createTime
                            order_detail_bottom_time.text = bean.reserveTime
                            // The receive time is filled only in this branch; the other branches
                            // leave the layout's value.
                            order_detail_bottom_get_time.text = bean.receiveTime
                            if (StringUtils.isEmpty(bean.remark)) {
                                order_detail_goods_remark_title.visibility = View.GONE
                                order_detail_goods_remark.visibility = View.GONE
                            }
                            if (!StringUtils.isEmpty(orderBean?.storeId) && orderBean?.storeId != "-1") {
                                order_detail_bottom_time_title.visibility = View.GONE
                                order_detail_bottom_time.visibility = View.GONE
                            }

                        }
                        "5" -> {
                            // Posts a TaskEvent of type 1013 on RxBus before closing, so any
                            // subscriber to that type is told that this order has already been
                            // handled.
                            val taskEvent = TaskEvent()
                            taskEvent.type = 1013
                            RxBus.getInstance().post(taskEvent)
                            ToastUtils.showShort("该订单已入库完成")
                            finish()
                        }
                        else -> {
                            // Shows the raw status value in the toast, then closes, so an unknown
                            // status never leaves a half-filled screen.
                            ToastUtils.showShort("状态异常==>${bean.orderStatus}")
                            finish()
                        }
                    }
                }
            }

        }
    }


    // The loading dialog is tied to this activity and is closed again by hideLoading.
    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    // Only errorMsg is shown; code is ignored, and the screen stays open with whatever it showed
    // before.
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }
}
