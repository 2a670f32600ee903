/*
 * Shows a paged, filterable list of orders and lets the user bulk-move selected orders from status
 * "4" to "5". Any change to a filter (status, time range, creation type or keyword) calls
 * onRefresh, which resets pageIndex to 1. loadData then builds a TaskRequestBean from the current
 * filter fields and sends it to the presenter. The reply arrives in queryOrderResult and is merged
 * into mDataList through UIUtils.onRefreshOperation. The inner adapter reads the activity's
 * orderStatus and mDataList directly, so filter state and row rendering stay linked. The RxBus
 * subscription made in initView is removed in onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.picker.SinglePicker

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ConfigGroupBean
import com.telmeren.xzxproject.bean.OrderBean
import com.telmeren.xzxproject.bean.OrderListBean
import com.telmeren.xzxproject.bean.OrderReversListBean
import com.telmeren.xzxproject.bean.OrderReversReqBean
import com.telmeren.xzxproject.bean.TaskRequestBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.TaskChildContract
import com.telmeren.xzxproject.presenter.impl.TaskChildPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.ToastPopWindow
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_custom_order_manager_list.*

//自助预约管理页面
class CustomOrderManagerActivity : BaseActivity(), View.OnClickListener, TaskChildContract.TaskChildView,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    // Index picked in the third picker (0 to 2, matching createTypeList). It is sent as
    // orderMethod and used again as that picker's preselected index.
    private var createType: Int = 0
    override fun initPresenter() {
        presenter = TaskChildPresenterImpl(this)
    }

    // Required by TaskChildContract.TaskChildView; this screen does nothing with it.
    override fun gOrderFindByReciver(string: String) {}

    private var mAdapter: CustomOrderManagerAdapter? = null

    // Flipped by the bottom select-all button and forced back to false whenever page 1 arrives.
    // Toggling single rows does not update it.
    private var selectAllFlag = false  //是否是全选

    // Rows shown by the adapter, which receives this list in initView. The select-all, counting
    // and submit code all read each item's isCheck from here.
    var mDataList: ArrayList<OrderBean> = ArrayList<OrderBean>()

    // One-based page number. onRefresh sets it to 1, load-more adds 1, and showError subtracts 1
    // after a failed load-more.
    private var pageIndex = 1

    private val pageSize = 10

    // Position in timeList stored as text ("0" to "4"). It is sent as-is, and UIUtils.parseInt
    // turns it back into the picker's selected index.
    private var isRecentThreeDays = "0"

    // Keyword last sent to the server. Search triggers compare the edit text with it, so the same
    // keyword does not reload twice.
    private var extra = ""

    // Server status code for the filter, not a picker index. The picker maps index 0→1, 1→6, 2→2,
    // 3→4, 4→5. The value 4 also turns on the row check icons in the adapter.
    private var orderStatus = 1

    // Label order must match the index-to-code mapping in showSelect and onItemPicked.
    private val orderStatusList = ArrayList<String>()

    // Position i becomes isRecentThreeDays = i, so reordering changes what is sent.
    private val timeList = ArrayList<String>()

    // Position i becomes createType = i.
    private val createTypeList = ArrayList<String>()

    override fun getLayoutId(): Int =
        R.layout.activity_custom_order_manager_list

    // loadLocal must run before any picker opens, and the adapter must be attached before the
    // first onRefresh so the first page has somewhere to go.
    override fun initView() {
        order_detail_back.setOnClickListener(this)
        customer_list_center_close.setOnClickListener(this)
        customer_serach.setOnClickListener(this)
        order_detail_top_time.setOnClickListener(this)
        order_detail_center_time.setOnClickListener(this)
        order_detail_right_time.setOnClickListener(this)
        custom_order_botom_select_img.setOnClickListener(this)
        order_server_bottom_money_btn.setOnClickListener(this)
        loadLocal()
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = CustomOrderManagerAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        // Inflated with a null parent and used as the adapter's view when the list is empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        val content = emptyView.findViewById<TextView>(R.id.head_top_text)
        content.text = "没有更多数据"
        mAdapter!!.emptyView = emptyView

        // Closing the keyboard counts as a search: a changed keyword reloads from page 1.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {
                val key = customer_list_center_edit.text.toString()
                if (key != extra) {
                    extra = key
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }

            override fun keyBoardShow(height: Int) {

            }
        })
        // Runs the same keyword check when the editor action id is 0. Returning false leaves the
        // event unconsumed.
        customer_list_center_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == 0) {
                val key = customer_list_center_edit.text.toString()
                if (key != extra) {
                    extra = key
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(customer_list_center_edit)
            }
            false
        }
        // Initial load on entry. The spinner is set manually because onRefresh called directly
        // does not show it.
        swipeLayout.isRefreshing = true
        onRefresh()

        // Paired with unSubcribe in onDestroy. Only types 5012 and 5013 cause a reload (see
        // consumer).
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
        // Posted so the title has been measured before showPop uses its size. The stored
        // "WORKORDER" value defaults to "0", and showPop writes "1", so the hint appears once per
        // install.
        order_detail_title.post {    //首次进入时显示提示
            val viewFlag = SPUtils.getInstance().getString("WORKORDER", "0")
            if (viewFlag == "0") {
                showPop()
            }
        }
    }

    // Places the hint under the title, centred on it and shifted 15 px right. For example, a title
    // 720 wide and 100 tall with a popup 300 wide gives x = 360 - 150 + 15 = 225 and y = 130. It
    // then marks the hint as seen and posts SysEvent 5015, a type this activity's own consumer
    // ignores.
    private fun showPop() {
        val pop = ToastPopWindow(this@CustomOrderManagerActivity)
        val offestX = order_detail_title.measuredWidth / 2 - pop.width / 2 + 15
        val offestY = order_detail_title.measuredHeight + 30
        pop.showAtLocation(order_detail_title, Gravity.NO_GRAVITY, offestX, offestY, "可以实时查看订单数据")
        SPUtils.getInstance().put("WORKORDER", "1")
        val event = SysEvent()
        event.type = 5015
        RxBus.getInstance().post(event)
    }

    // Fills the picker label lists. It is called once from initView; a second call would duplicate
    // every entry.
    private fun loadLocal() {
        orderStatusList.add("  待接单  ")
        orderStatusList.add("  已取消  ")
        orderStatusList.add("  服务中  ")
        orderStatusList.add("  待入库  ")
        orderStatusList.add("  已完成  ")
        timeList.add("  全部  ")
        timeList.add("  近三天  ")
        timeList.add("   今天   ")
        timeList.add("  近一周  ")
        timeList.add("  近一月  ")
        createTypeList.add("  客户下单  ")
        createTypeList.add("  自助下单  ")
        createTypeList.add("  电话下单  ")


    }


    // A null view throws at the !! before any branch runs.
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.order_detail_back -> finish()
            R.id.customer_list_center_close -> customer_list_center_edit.setText("")
            R.id.customer_serach -> {
                val key = customer_list_center_edit.text.toString()
                if (key != extra) {
                    extra = key
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(customer_list_center_edit) //强制隐藏键盘
            }
            R.id.order_detail_top_time -> {
                showSelect(1)
            }
            R.id.order_detail_center_time -> showSelect(2)
            R.id.order_detail_right_time -> showSelect(3)
            R.id.custom_order_botom_select_img -> {
                // In the select branch this ends as mDataList.size, because every row is counted.
                var selectcount = 0
                //全选 或者 取消全选
                if (selectAllFlag) {
                    for (item in mDataList) {
                        item.isCheck = false
                    }
                    mAdapter!!.notifyDataSetChanged()
                    custom_order_manager_name.text = "全选(" + 0 + ")"
                    custom_order_botom_select_img.setImageResource(R.mipmap.icon_orderuncheck)
                } else {
                    for (item in mDataList) {
                        item.isCheck = true
                        selectcount += 1
                    }
                    mAdapter!!.notifyDataSetChanged()
                    custom_order_manager_name.text = "全选(" + selectcount + ")"
                    custom_order_botom_select_img.setImageResource(R.mipmap.icon_ordercheck)
                }
                selectAllFlag = !selectAllFlag
            }
            R.id.order_server_bottom_money_btn -> {
                // On confirm, every checked row becomes an OrderReversListBean carrying orderId
                // and receiver. They are sent together with oldStatus "4" and newStatus "5". If
                // nothing is checked, a toast is shown and no request is made. Success comes back
                // in orderReversResult.
                ComfirmDialogHelper.build(this).setTitle("温馨提示").setContent("您是否确认完成订单\n只变更订单状态？").setComfirmListenner(object :
                        ComfirmDialogHelper.ComfirmListenner {
                    override fun comfirm() {
                        val orderReversReqBean = OrderReversReqBean()
                        orderReversReqBean.oldStatus = "4"
                        orderReversReqBean.newStatus = "5"
                        val orderReversListBeanList = ArrayList<OrderReversListBean>()
                        for (item in mDataList) {
                            if (item.isCheck) {
                                val orderReversListBean = OrderReversListBean()
                                orderReversListBean.orderId = item.orderId
                                orderReversListBean.receiverId = item.receiver
                                orderReversListBeanList.add(orderReversListBean)
                            }
                        }
                        if (orderReversListBeanList.size > 0) {
                            orderReversReqBean.list = orderReversListBeanList
                            (presenter as TaskChildPresenterImpl).orderRevers(orderReversReqBean)
                        } else {
                            ToastUtils.showShort("还没有选择订单")
                        }

                    }
                }).show()
            }
        }
    }

    // Increments first, so loadData asks for the next page. showError undoes this if the request
    // fails.
    override fun onLoadMoreRequested() {
        pageIndex += 1
        loadData()
    }

    // Also the target of every filter change, search and relevant RxBus event.
    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    // Reads all filter fields at call time, so callers must update them before calling.
    fun loadData() {
        val taskRequestBean = TaskRequestBean()
        taskRequestBean.pageSize = pageSize
        taskRequestBean.pageNo = pageIndex
        taskRequestBean.keyword = extra
        taskRequestBean.orderStatus = orderStatus
        taskRequestBean.orderMethod = createType
        taskRequestBean.isRecentThreeDays = isRecentThreeDays
        (presenter as TaskChildPresenterImpl).queryOrder(taskRequestBean)
    }

    // Selection is reset based on the page number in the reply (pageNum), not on pageIndex.
    override fun queryOrderResult(orderListBean: OrderListBean) {
        if (orderListBean.pageNum == 1) {
            //加载第一页时重置已选数量
            custom_order_manager_name.text = "全选(0)"
            selectAllFlag = false
            custom_order_botom_select_img.setImageResource(R.mipmap.icon_orderuncheck)
        }
        // Passes the received rows, the shared list, the reply's page number, pageSize, the
        // adapter and swipeLayout to UIUtils.onRefreshOperation, which merges the page.
        UIUtils.onRefreshOperation(orderListBean.list, mDataList, orderListBean.pageNum, pageSize, 1, mAdapter, swipeLayout)


    }

    // Reloads page 1, which also resets the select-all label and icon in queryOrderResult.
    override fun orderReversResult(string: String) {
        ToastUtils.showShort("操作成功")
        onRefresh()
    }


    // If a load-more was running, pageIndex is rolled back so the retry asks for the same page.
    // For example, failing on page 3 sets it to 2, and the next load-more raises it to 3 again.
    // The toast and spinner stop happen only when checkErrorLogin returns true.
    override fun showError(code: String?, errorMsg: String?) {
        if (mAdapter!!.isLoading) {
            pageIndex -= 1
            mAdapter!!.loadMoreFail()
        }
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    // Type 1 is status, 2 is time range, 3 is creation type. Any other type leaves picker null and
    // throws at the !! below. A status code outside the mapped five leaves the picker at its
    // default selection.
    private fun showSelect(type: Int) {
        var picker: SinglePicker<String>? = null
        when (type) {
            1 -> {
                picker = SinglePicker(this, orderStatusList)
                when (orderStatus) {
                    1 -> picker.selectedIndex = 0
                    6 -> picker.selectedIndex = 1
                    2 -> picker.selectedIndex = 2
                    4 -> picker.selectedIndex = 3
                    5 -> picker.selectedIndex = 4
                }
            }
            2 -> {
                picker = SinglePicker(this, timeList)
                // Parses the stored text index back to an int, for example "2" selects "今天".
                picker.selectedIndex = UIUtils.parseInt(isRecentThreeDays)
            }
            3 -> {
                picker = SinglePicker(this, createTypeList)
                picker.selectedIndex = createType
            }
        }
        picker!!.animationStyle = R.style.Animation_CustomPopup


        picker.isCanLoop = false
        picker.setLineVisible(true)
        picker.setTextSize(18)
        picker.setWheelModeEnable(false)
        picker.isWeightEnable = true
        picker.weightWidth = 1f
        picker.setSelectedTextColor(resources.getColor(R.color._ec6715))
        picker.setOnItemPickListener(object : OnItemPickListener<String> {
            // Updates the tapped label and the matching filter field. The bottom bulk-action bar
            // is shown only for status index 3 (code 4); every other status hides it.
            override fun onItemPicked(i: Int, s: String?) {
                when (type) {
                    1 -> {
                        order_detail_top_time.text = s
                        when (i) {
                            0 -> {
                                orderStatus = 1
                                custom_order_botom_lin.visibility = View.GONE
                            }
                            1 -> {
                                orderStatus = 6
                                custom_order_botom_lin.visibility = View.GONE
                            }
                            2 -> {
                                orderStatus = 2
                                custom_order_botom_lin.visibility = View.GONE
                            }
                            3 -> {  //待入库的数据在这里
                                orderStatus = 4
                                custom_order_botom_lin.visibility = View.VISIBLE
                            }
                            4 -> {
                                orderStatus = 5
                                custom_order_botom_lin.visibility = View.GONE
                            }
                        }
                    }
                    2 -> {
                        order_detail_center_time.text = s
                        isRecentThreeDays = i.toString()
                    }
                    3 -> {
                        order_detail_right_time.text = s
                        createType = i
                    }
                }
                // Posted, so the reload starts after the picker callback has returned.
                swipeLayout.post {
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }

            }
        })

        picker.show()
    }


    // An inner class, because convert reads the activity's current orderStatus filter and
    // mAdapter.
    inner class CustomOrderManagerAdapter(data: List<OrderBean>) : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_custome_order_manager_layout, data) {
        override fun convert(helper: BaseViewHolder, item: OrderBean) {
            // The address shown is addressArea followed directly by address, with no separator.
            helper.setText(R.id.item_store_manager_name, "下单用户：" + item.relaName).setText(R.id.item_store_manager_phone, "（" + item.relaPhone + "） ").setText(R.id.item_store_manager_recycle_name, "回收人员：" + item.receiverName)
                    .setText(R.id.item_store_recycle_phone, "（" + item.receiverPhone + "） ").setText(R.id.item_store_manager_time, item.createTime).setText(R.id.item_store_manager_address, item.addressArea + item.address)
                    .setText(R.id.item_store_manager_area, item.fenceName)

            // The check icon depends on the list filter being 4, not on each item's own status.
            if (orderStatus == 4) {
                //只有待入库才显示选中图标 其他的全部隐藏
                helper.setVisible(R.id.item_store_manager_img, true)
                if (item.isCheck) {
                    helper.setImageResource(R.id.item_store_manager_img, R.mipmap.icon_ordercheck)
                } else {
                    helper.setImageResource(R.id.item_store_manager_img, R.mipmap.icon_orderuncheck)
                }
            } else {
                helper.setVisible(R.id.item_store_manager_img, false)
            }
            // The item's status is a string code. For "1" the receiver fields are hidden and for
            // "2" they are shown. For "4", "5" and "6" they are shown only when receiverName is
            // non-empty. Any other value is labelled as unknown.
            when (item.orderStatus) {
                "1" -> {
                    helper.setVisible(R.id.item_store_manager_recycle_name, false)
                    helper.setVisible(R.id.item_store_recycle_phone, false)
                    helper.setText(R.id.item_store_manager_statu, "待接单")
                    helper.setTextColor(R.id.item_store_manager_statu, resources.getColor(R.color._333333))
                }
                "2" -> {
                    helper.setVisible(R.id.item_store_manager_recycle_name, true)
                    helper.setVisible(R.id.item_store_recycle_phone, true)
                    helper.setText(R.id.item_store_manager_statu, "服务中")
                    helper.setTextColor(R.id.item_store_manager_statu, resources.getColor(R.color._fb964f))
                }
                "4" -> {
                    if (StringUtils.isEmpty(item.receiverName)) {
                        helper.setVisible(R.id.item_store_manager_recycle_name, false)
                        helper.setVisible(R.id.item_store_recycle_phone, false)
                    } else {
                        helper.setVisible(R.id.item_store_manager_recycle_name, true)
                        helper.setVisible(R.id.item_store_recycle_phone, true)
                    }
                    helper.setText(R.id.item_store_manager_statu, "待入库")
                    helper.setTextColor(R.id.item_store_manager_statu, resources.getColor(R.color._fb964f))
                }
                "5" -> {
                    if (StringUtils.isEmpty(item.receiverName)) {
                        helper.setVisible(R.id.item_store_manager_recycle_name, false)
                        helper.setVisible(R.id.item_store_recycle_phone, false)
                    } else {
                        helper.setVisible(R.id.item_store_manager_recycle_name, true)
                        helper.setVisible(R.id.item_store_recycle_phone, true)
                    }
                    helper.setText(R.id.item_store_manager_statu, "已完成")
                    helper.setTextColor(R.id.item_store_manager_statu, resources.getColor(R.color._fb964f))
                }
                "6" -> {
                    if (StringUtils.isEmpty(item.receiverName)) {
                        helper.setVisible(R.id.item_store_manager_recycle_name, false)
                        helper.setVisible(R.id.item_store_recycle_phone, false)
                    } else {
                        helper.setVisible(R.id.item_store_manager_recycle_name, true)
                        helper.setVisible(R.id.item_store_recycle_phone, true)
                    }
                    helper.setText(R.id.item_store_manager_statu, "已取消")
                    helper.setTextColor(R.id.item_store_manager_statu, resources.getColor(R.color._fb964f))
                }
                else -> {
                    helper.setVisible(R.id.item_store_manager_recycle_name, true)
                    helper.setVisible(R.id.item_store_recycle_phone, true)
                    helper.setText(R.id.item_store_manager_statu, "未知状态")
                    helper.setTextColor(R.id.item_store_manager_statu, resources.getColor(R.color._333333))
                }
            }
            // Tapping the row opens the detail screen for this item.
            helper.setOnClickListener(R.id.item_customer_layout, View.OnClickListener {
                gotoDetail(item)
            })
            // Flips this row's selection, redraws only its position, and recounts the label.
            // selectAllFlag is left unchanged.
            helper.setOnClickListener(R.id.item_store_manager_img, View.OnClickListener {
                item.isCheck = !item.isCheck
                mAdapter!!.notifyItemChanged(helper.adapterPosition)
                refreshSlect()
            })
        }

    }

    // Passes the whole OrderBean as a Serializable under the "orderBean" key.
    private fun gotoDetail(item: OrderBean) {
        val bundle = Bundle()
        bundle.putSerializable("orderBean", item)
        ActivityUtils.startActivity(bundle, this, CustomOrderDetailActivity::class.java)
    }

    // Recounts checked rows in mDataList and writes "全选(n)". For example, two checked rows out of
    // ten shows "全选(2)".
    private fun refreshSlect() {
        var selectcount = 0
        for (item in mDataList) {
            if (item.isCheck) {
                selectcount++
            }
        }
        custom_order_manager_name.text = "全选(" + selectcount + ")"
    }

    // Reloads from page 1 with the spinner for event types 5012 and 5013; every other type is
    // ignored.
    private val consumer = object : Consumer<SysEvent> {
        override fun accept(sysEvent: SysEvent) {
            when (sysEvent.type) {
                5012, 5013 -> {
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }
        }
    }

    // Removes the subscription made in initView so the consumer is no longer called after destroy.
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }

    // Loading is shown through swipeLayout instead, so these contract methods stay empty.
    override fun hideLoading() {}

    override fun showLoading(s: String) {}

    override fun sysConfigOrderMarkResult(array: ArrayList<ConfigGroupBean>) {}

}
