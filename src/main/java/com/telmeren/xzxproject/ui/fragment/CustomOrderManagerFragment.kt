/*
 * Shows a paged, filterable list of orders and lets the user mark orders that are waiting for
 * storage as finished in one batch. Filters (status, time range, creation type, keyword) live in
 * fields. onRefresh and onLoadMoreRequested set the page, and loadData sends those fields through
 * the presenter's queryOrder. The reply comes back through queryOrderResult, which hands it with
 * mDataList, the adapter and the swipe layout to UIUtils.onRefreshOperation. Check marks live on
 * each OrderBean in mDataList, and both the select-all button and the settle dialog read them
 * there. An RxBus subscription opened in initView triggers reloads and is closed in onDestroy.
 */
package com.telmeren.xzxproject.ui.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.picker.SinglePicker

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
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
import com.telmeren.xzxproject.ui.activity.CustomOrderDetailActivity
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_custom_order_manager_list.*
import kotlinx.android.synthetic.main.layout_empty_order_layout.view.*

class CustomOrderManagerFragment : BaseFragment(), View.OnClickListener, TaskChildContract.TaskChildView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    // Index of the picked entry in createTypeList (0 to 2), sent unchanged as the request's
    // orderMethod.
    var createType = 0
    var mAdapter: CustomOrderManagerAdapter? = null
    // Tracks whether the select-all button last checked every item; it is toggled by that button
    // and reset to false when a page-1 result arrives.
    private var selectAllFlag = false
    var mDataList = ArrayList<OrderBean>()
    // Page requested next; starts at 1, is reset by onRefresh, is incremented by load-more, and is
    // decremented in showError when a load-more fails.
    private var pageIndex = 1
    private val pageSize = 10
    // Holds the picked timeList index as a string, for example "3" after picking the fourth entry,
    // and is sent as the request's isRecentThreeDays.
    var isRecentThreeDays = "0"
    // Last keyword that was actually queried; each search path compares the edit text with it so
    // the same keyword is not queried twice.
    private var extra = ""
    // Server status code used as the filter, not the picker index; showSelect maps index 0→1, 1→6,
    // 2→2, 3→4, 4→5, and the value 4 also turns on the item check boxes.
    var orderStatus = 1

    // These three lists are filled by loadLocal and shown by the pickers; their order must match
    // the index handling in showSelect.
    private val orderStatusList = ArrayList<String>()
    private val timeList = ArrayList<String>()
    private val createTypeList = ArrayList<String>()


    override fun initPresenter() {
        // loadData and the settle dialog cast presenter to TaskChildPresenterImpl, so it has to be
        // this type.
        presenter = TaskChildPresenterImpl(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_custom_order_manager_list
    }

    override fun initView() {
        customer_list_center_close.setOnClickListener(this)
        customer_serach.setOnClickListener(this)
        order_detail_top_time.setOnClickListener(this)
        order_detail_center_time.setOnClickListener(this)
        order_detail_right_time.setOnClickListener(this)
        custom_order_botom_select_img.setOnClickListener(this)
        order_server_bottom_money_btn.setOnClickListener(this)

        // Fills the picker lists once; a second call would append duplicate entries.
        loadLocal()

        //刷新
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        //列表
        recycler.layoutManager = LinearLayoutManager(activity)
        // The adapter is given mDataList itself, and select-all, refreshSlect and the settle
        // dialog all read check state from that same list.
        mAdapter = CustomOrderManagerAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        //空布局
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_order_layout, null)
        emptyView.head_top_text.text = "没有更多数据"
        mAdapter!!.emptyView = emptyView


        //键盘收起时查询
        SoftKeyBoardListener.setListener(activity, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {

            }

            // Queries only when the text differs from the last keyword; for example, extra "" and
            // text "abc" triggers a refresh, while hiding the keyboard again with "abc" does
            // nothing.
            override fun keyBoardHide(height: Int) {
                if (customer_list_center_edit.text.toString() != extra) {
                    extra = customer_list_center_edit.text.toString()
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }
        })

        //软键盘搜索
        customer_list_center_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only an action id of 0 runs the search; returning false lets the editor continue
                // its default handling.
                if (actionId == 0) {
                    if (customer_list_center_edit.text.toString() != extra) {
                        extra = customer_list_center_edit.text.toString()
                        swipeLayout.isRefreshing = true
                        onRefresh()
                    }
                    KeyboardUtils.hideSoftInput(customer_list_center_edit)
                }
                return false
            }

        })

        // Setting isRefreshing programmatically does not call the refresh listener, so onRefresh
        // is called directly to load the first page while the spinner shows.
        swipeLayout.isRefreshing = true
        onRefresh()
        // consumer is a property initialized at construction, so it already exists here even
        // though it is declared further down.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
    }


    // The status order here pairs with the index-to-code mapping in showSelect; the surrounding
    // spaces are part of the displayed text.
    private fun loadLocal() {
        orderStatusList.add("  待接单  ")
        orderStatusList.add("  已取消  ")
        orderStatusList.add("  服务中  ")
        orderStatusList.add("  待入库  ")
        orderStatusList.add("  已完成  ")

        timeList.add("   全部   ")
        timeList.add("  近三天  ")
        timeList.add("   今天   ")
        timeList.add("  近一周  ")
        timeList.add("  近一月  ")

        createTypeList.add("  客户下单  ")
        createTypeList.add("  自助下单  ")
        createTypeList.add("  电话下单  ")
    }

    // Every click target registered in initView is handled here; a null view would throw at the !!
    // check.
    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.custom_order_botom_select_img//全选
            -> {
                // Unchecking clears every loaded item and shows a count of 0; checking marks every
                // loaded item, so with 12 items loaded the label reads "全选(12)".
                if (selectAllFlag) {
                    mDataList.forEach { it.isCheck = false }
                    mAdapter!!.notifyDataSetChanged()
                    custom_order_manager_name.text = "全选(" + 0 + ")"
                    custom_order_botom_select_img.setImageResource(R.mipmap.icon_orderuncheck)
                } else {
                    var num = 0
                    mDataList.forEach {
                        it.isCheck = true
                        num += 1
                    }
                    mAdapter!!.notifyDataSetChanged()
                    custom_order_manager_name.text = "全选(" + num + ")"
                    custom_order_botom_select_img.setImageResource(R.mipmap.icon_ordercheck)
                }
                selectAllFlag = !selectAllFlag
            }
            R.id.order_detail_top_time//选择状态
            -> showSelect(1)
            R.id.order_detail_center_time//选择时间
            -> showSelect(2)
            R.id.order_detail_right_time//选择创建类型
            -> showSelect(3)
            // Only clears the text; no query runs until the keyboard hides or search is pressed.
            R.id.customer_list_center_close -> customer_list_center_edit.setText("")
            R.id.customer_serach//确认查询按钮
            -> {
                if (customer_list_center_edit.text.toString() != extra) {
                    extra = customer_list_center_edit.text.toString()
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(customer_list_center_edit)
            }
            R.id.order_server_bottom_money_btn//结算按钮
            -> {
                // Asks for confirmation, then sends every checked order with oldStatus "4" and
                // newStatus "5"; if nothing is checked, a toast is shown and no request is sent.
                ComfirmDialogHelper.build(activity)
                        .setTitle("温馨提示")
                        .setContent("您是否确认完成订单\n只变更订单状态？")
                        .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                            override fun comfirm() {
                                val orderReversReqBean = OrderReversReqBean()
                                orderReversReqBean.oldStatus = "4"
                                orderReversReqBean.newStatus = "5"
                                val mOrderReversListBeanList = ArrayList<OrderReversListBean>()
                                mDataList.forEach {
                                    if (it.isCheck) {
                                        val mOrderReversListBean = OrderReversListBean()
                                        mOrderReversListBean.orderId = it.orderId
                                        mOrderReversListBean.receiverId = it.receiver
                                        mOrderReversListBeanList.add(mOrderReversListBean)
                                    }
                                }
                                if (mOrderReversListBeanList.size > 0) {
                                    orderReversReqBean.list = mOrderReversListBeanList
                                    (presenter as TaskChildPresenterImpl).orderRevers(orderReversReqBean)
                                } else {
                                    ToastUtils.showShort("还没有选择订单")
                                }
                            }
                        }).show()
            }
        }
    }

    // The page is raised before loading; if the request fails, showError lowers it again so the
    // same page is retried.
    override fun onLoadMoreRequested() {
        pageIndex++
        loadData()
    }

    // Resets to page 1; the page-1 result also clears the select-all label, flag and icon in
    // queryOrderResult.
    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }


    // Reads all filter fields at call time, so a filter must be set before onRefresh or load-more
    // is triggered.
    fun loadData() {
        val queryTaskRequestBean = TaskRequestBean()
        queryTaskRequestBean.pageSize = pageSize
        queryTaskRequestBean.pageNo = pageIndex
        queryTaskRequestBean.keyword = extra //关键字
        queryTaskRequestBean.orderStatus = orderStatus
        queryTaskRequestBean.orderMethod = createType
        queryTaskRequestBean.isRecentThreeDays = isRecentThreeDays
        (presenter as TaskChildPresenterImpl).queryOrder(queryTaskRequestBean)
    }

    override fun showLoading(str: String) {

    }

    override fun hideLoading() {

    }

    // Inner class so convert can read the fragment's orderStatus and mAdapter.
    inner class CustomOrderManagerAdapter(data: List<OrderBean>) : BaseQuickAdapter<OrderBean, BaseViewHolder>(R.layout.item_custome_order_manager_layout, data) {

        override fun convert(helper: BaseViewHolder, item: OrderBean) {
            helper.setText(R.id.item_store_manager_name, "下单用户：" + item.relaName)
            helper.setText(R.id.item_store_manager_phone, "（" + item.relaPhone + "） ")

            helper.setText(R.id.item_store_manager_recycle_name, "回收人员：" + item.receiverName)
            helper.setText(R.id.item_store_recycle_phone, "（" + item.receiverPhone + "） ")

            helper.setText(R.id.item_store_manager_time, item.createTime)
            helper.setText(R.id.item_store_manager_address, item.addressArea + item.address)
            helper.setText(R.id.item_store_manager_area, item.fenceName)

            // Check boxes depend on the current status filter, not on the item's own status.
            if (orderStatus == 4) {//待入库状态可选中
                helper.setVisible(R.id.item_store_manager_img, true)
                if (item.isCheck) {
                    helper.setImageResource(R.id.item_store_manager_img, R.mipmap.icon_ordercheck)
                } else {
                    helper.setImageResource(R.id.item_store_manager_img, R.mipmap.icon_orderuncheck)
                }
            } else {
                helper.setVisible(R.id.item_store_manager_img, false)
            }
            // Hidden up front so a recycled row does not keep the fast marker from an earlier
            // item.
            helper.setVisible(R.id.item_child_fast_lin, false)
            // Status strings map to labels: "1" pending, "2" in service, "4" waiting for storage,
            // "5" done, "6" cancelled; any other value shows as unknown.
            when (item.orderStatus) {
                "1" -> {
                    helper.setVisible(R.id.item_store_manager_recycle_name, false)
                    helper.setVisible(R.id.item_store_recycle_phone, false)
                    helper.setText(R.id.item_store_manager_statu, "待接单")
                    helper.setTextColor(R.id.item_store_manager_statu, resources.getColor(R.color._333333))
                    // The item_child_fast_lin view is shown for status "1" only when the fast flag
                    // is exactly "0"; other statuses keep it hidden.
                    if (!StringUtils.isEmpty(item.orderFastFlag) && item.orderFastFlag.equals("0")) {
                        helper.setVisible(R.id.item_child_fast_lin, true)
                    } else {
                        helper.setVisible(R.id.item_child_fast_lin, false)
                    }
                }
                "2" -> {
                    helper.setVisible(R.id.item_store_manager_recycle_name, true)
                    helper.setVisible(R.id.item_store_recycle_phone, true)
                    helper.setText(R.id.item_store_manager_statu, "服务中")
                    helper.setTextColor(R.id.item_store_manager_statu, resources.getColor(R.color._fb964f))
                }
                "4" -> {
                    // The collector name and phone are hidden when no receiverName is present.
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
            // Tapping the row opens the detail screen for this order.
            helper.setOnClickListener(R.id.item_customer_layout) { gotoDetail(item) }
            //按钮
            helper.setOnClickListener(R.id.item_store_manager_img) {
                // Flips one item, redraws only its row and recounts the label; selectAllFlag is
                // left unchanged.
                item.isCheck = !item.isCheck
                mAdapter!!.notifyItemChanged(helper.adapterPosition)
                refreshSlect()
            }
        }
    }

    override fun queryOrderResult(orderListBean: OrderListBean) {
        // Only the first page resets the selection UI; later pages keep the current count and
        // flag.
        if (orderListBean.pageNum == 1) {
            custom_order_manager_name.text = "全选(" + 0 + ")"
            selectAllFlag = false
            custom_order_botom_select_img.setImageResource(R.mipmap.icon_orderuncheck)
        }
        UIUtils.onRefreshOperation(orderListBean.list, mDataList, orderListBean.pageNum, pageSize, 1, mAdapter, swipeLayout)
    }

    override fun orderReversResult(string: String) {
        // After a successful status change, page 1 is reloaded so the list reflects the new
        // statuses.
        ToastUtils.showShort("操作成功")
        onRefresh()
    }

    // Counts checked items in mDataList; for example, 3 checked out of 10 gives "全选(3)".
    fun refreshSlect() {//全选个数刷新
        var num = 0
        mDataList.forEach {
            if (it.isCheck) {
                num += 1
            }
        }
        custom_order_manager_name.text = "全选(" + num + ")"
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The toast only shows when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, activity)) {
            ToastUtils.showShort(errorMsg)
        }
        // Stops the spinner on any error, including errors from the refresh and settle requests.
        swipeLayout.isRefreshing = false
        if (mAdapter!!.isLoading) {
            // A failed load-more undoes its page increment; for example, a failed request for page
            // 3 sets pageIndex back to 2, so the next load-more asks for page 3 again.
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
    }

    // type is 1 for status, 2 for time range and 3 for creation type; any other value leaves
    // picker null and the !! check throws.
    private fun showSelect(type: Int) {
        var picker: SinglePicker<String>? = null
        when (type) {
            1 -> {
                picker = SinglePicker(activity, orderStatusList)
                // Inverse of the pick mapping; a status code outside these five leaves the
                // picker's default selection.
                when (orderStatus) {
                    1 -> picker.setSelectedIndex(0)
                    6 -> picker.setSelectedIndex(1)
                    2 -> picker.setSelectedIndex(2)
                    4 -> picker.setSelectedIndex(3)
                    5 -> picker.setSelectedIndex(4)
                }
            }
            2 -> {
                picker = SinglePicker(activity, timeList)
                // Converts the stored index string back into a wheel position.
                picker.setSelectedIndex(UIUtils.parseInt(isRecentThreeDays))
            }
            3 -> {
                picker = SinglePicker(activity, createTypeList)
                picker.setSelectedIndex(createType)
            }
        }
        // Shared wheel styling applied to whichever list was chosen.
        picker!!.setAnimationStyle(R.style.Animation_CustomPopup)
        picker.setCanLoop(false)//不循环
        picker.setLineVisible(true)//显示横线
        picker.setTextSize(18)
        picker.setWheelModeEnable(false)
        picker.setWeightEnable(true)
        picker.setWeightWidth(1.0f)
        picker.setSelectedTextColor(resources.getColor(R.color._ec6715))

        picker.setOnItemPickListener(object : OnItemPickListener<String> {
            // Each pick updates the button label and the matching filter field, then reloads from
            // page 1.
            override fun onItemPicked(index: Int, item: String) {
                when (type) {
                    1 -> {
                        order_detail_top_time.text = item
                        when (index) {
                            0//待接单
                            -> {
                                orderStatus = 1
                                // The settle bar is shown only for the status-4 filter, matching
                                // the adapter's check boxes.
                                custom_order_botom_lin.visibility = View.GONE
                            }
                            1//已取消
                            -> {
                                orderStatus = 6
                                custom_order_botom_lin.visibility = View.GONE
                            }
                            2//服务中
                            -> {
                                orderStatus = 2
                                custom_order_botom_lin.visibility = View.GONE
                            }
                            3//待入库
                            -> {
                                orderStatus = 4
                                custom_order_botom_lin.visibility = View.VISIBLE
                            }
                            4 //已完成
                            -> {
                                orderStatus = 5
                                custom_order_botom_lin.visibility = View.GONE
                            }
                        }
                    }
                    2 -> {
                        order_detail_center_time.text = item
                        // Stores the index as text; picking "近一周" (index 3) stores "3".
                        isRecentThreeDays = index.toString()
                    }
                    3 -> {
                        order_detail_right_time.text = item
                        // The index is stored directly; no mapping is applied as there is for
                        // status.
                        createType = index
                    }
                }
                // Posting runs the refresh on a later pass of the main thread, after the pick
                // callback returns.
                swipeLayout.post {
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }
        })
        picker.show()
    }

    override fun gOrderFindByReciver(string: String) {

    }

    override fun sysConfigOrderMarkResult(array: ArrayList<ConfigGroupBean>) {

    }

    // Only these two event types reload the list from page 1; other events are ignored.
    private val consumer = Consumer<SysEvent> {
        if (it.type == 5012
                || it.type == 5013) {
            swipeLayout.isRefreshing = true
            onRefresh()
        }
    }

    //跳详情
    fun gotoDetail(item: OrderBean) {
        // The detail activity receives the whole OrderBean serialized under the key "orderBean".
        val mBundle = Bundle()
        mBundle.putSerializable("orderBean", item)
        ActivityUtils.startActivity(mBundle, activity, CustomOrderDetailActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the subscription opened in initView so events no longer reach this fragment.
        RxBus.getInstance().unSubcribe(this)
    }

}
