/*
 * Shows a paged, keyword-searchable list of complaint records, filtered by a pending or handled
 * status, and opens a detail screen when a row is tapped. Every reload goes through onRefresh,
 * which resets to page 1, or onLoadMoreRequested, which advances the page. Both call loadData,
 * which builds a request from pageIndex, pageSize, the last keyword (extra) and the status
 * (statue) and passes it to the presenter. The presenter answers through
 * gOrderComplaintFindResult, or through showError on failure. An RxBus subscription made in
 * initView and removed in onDestroy lets event type 5011 switch the filter to handled.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo.IME_NULL

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.addapp.pickers.picker.SinglePicker

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderComplaintBean
import com.telmeren.xzxproject.bean.OrderComplaintListBean
import com.telmeren.xzxproject.bean.OrderComplaintquestBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.OrderServiceContract
import com.telmeren.xzxproject.presenter.impl.OrderServicePresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ToastPopWindow
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_service_list.*
import kotlinx.android.synthetic.main.layout_empty_order_layout.view.*

class ServiceManagerActivity : BaseActivity(), OrderServiceContract.OrderServiceView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    override fun initPresenter() {

        // loadData casts presenter to OrderServicePresenterImpl, so assigning a different
        // presenter type here would make that cast fail.
        presenter = OrderServicePresenterImpl(this)
    }

    override fun initView() {
        // A picker entry's position becomes the status string, so entry 0 must stay the pending
        // label and entry 1 the handled label to match statue and the adapter's afterSaleFlag
        // mapping.
        orderStatusList.add("  待处理  ")
        orderStatusList.add("  已处理  ")
        order_detail_back.setOnClickListener(this)
        right_add.setOnClickListener(this)
        customer_list_center_close.setOnClickListener(this)
        customer_serach.setOnClickListener(this)
        order_detail_top_time.setOnClickListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        // The adapter is built over mDataList itself, and that list is later passed to the refresh
        // helper together with the adapter.
        mAdapter = StoreManagerAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.isEnableLoadMore = true
        mAdapter!!.setOnLoadMoreListener(this)
        // Set as the adapter's empty view, so this layout appears whenever the list has no rows.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        view!!.head_top_text.text = "没有更多数据"
        mAdapter!!.emptyView = view

        // Hiding the keyboard acts as a search, but only when the text differs from the last
        // keyword sent. Closing the keyboard without editing does not reload.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {
                var s = customer_list_center_edit.text.toString()
                if (s != extra) {
                    extra = s
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }

            override fun keyBoardShow(height: Int) {


            }
        })

        // The IME_NULL action runs the same changed-keyword check as the search button. Returning
        // false leaves the editor's default handling in place.
        customer_list_center_edit.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                IME_NULL -> {
                    var s = customer_list_center_edit.text.toString()
                    if (s != extra) {
                        extra = s
                        swipeLayout.isRefreshing = true
                        onRefresh()
                    }
                    KeyboardUtils.hideSoftInput(customer_list_center_edit)
                }
                else -> {
                }
            }
            return@setOnEditorActionListener false

        }

        // This subscription lasts until unSubcribe in onDestroy; without that call the consumer
        // could touch views after the activity is gone.
        RxBus.getInstance().subscribe(this,SysEvent::class.java,consumer);
        // The first load uses page 1, an empty keyword and status "0".
        swipeLayout.isRefreshing = true
        onRefresh()

        // Posting defers the check until after layout, so showPop reads real measured sizes. The
        // tip is shown only while the WORKAFTERSALE preference still holds its default "0".
        order_detail_title.post(object : Runnable{
            override fun run() {
                if(SPUtils.getInstance().getString("WORKAFTERSALE","0").equals("0")){
                    showPop()
                }
            }

        })

    }

    private fun showPop(){
        val addModePopWindow = ToastPopWindow(this)
        //计算弹出框的偏移量
        val xOff = order_detail_title.measuredWidth / 2 - addModePopWindow.width / 2 + 15
        val yOff = order_detail_title.measuredHeight + 30
        //显示弹出框
        addModePopWindow.showAtLocation(order_detail_title, Gravity.NO_GRAVITY, xOff, yOff,"可以实时查看用户反馈")
        // Writing "1" stops the tip from showing again. The event posted next has type 5015, which
        // this activity's own consumer ignores.
        SPUtils.getInstance().put("WORKAFTERSALE","1")
        val sysEvent = SysEvent()
        sysEvent.type = 5015
        RxBus.getInstance().post(sysEvent)

    }

    override fun getLayoutId(): Int {

        return R.layout.activity_service_list
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            // Clearing the field does not reload; the list keeps the old keyword until a search,
            // keyboard hide or editor action.
            R.id.customer_list_center_close -> customer_list_center_edit.setText("")
            R.id.right_add -> ActivityUtils.startActivity(this, StoreAddActivity::class.java)
            R.id.customer_serach -> {
                var s = customer_list_center_edit.text.toString()
                if (s != extra) {
                    extra = s
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(customer_list_center_edit)
            }

            R.id.order_detail_top_time -> showSelect()
        }
    }


    private var mAdapter: StoreManagerAdapter? = null
    var mDataList = ArrayList<OrderComplaintBean>()
    // Pages are 1-based. onRefresh resets this to 1, and a failed load-more steps it back.
    private var pageIndex: Int = 1// 第几页
    private val pageSize: Int = 10 // 每页条数
    // Holds the keyword of the last search, used to skip reloads when the text has not changed.
    private var extra = ""
    override fun onLoadMoreRequested() {
        // The page is advanced before the request is sent; showError undoes this if the request
        // fails while loading more.
        pageIndex = pageIndex.plus(1)
        loadData()
    }

    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }


    fun loadData() {
        val bean = OrderComplaintquestBean()
        // The request carries paging values as strings, e.g. page 2 and size 10 become "2" and
        // "10".
        bean.pageSize = pageSize.toString()
        bean.pageNo = pageIndex.toString()
        bean.keyword = extra
        bean.status = statue
        (presenter as OrderServicePresenterImpl).gOrderComplaintFind(bean)
    }

    private val orderStatusList = ArrayList<String>()
    // Holds the picker index as a string, "0" or "1". It is sent as the status filter and used to
    // preselect the picker.
    private var statue = "0"
    private fun showSelect() {
        val singlePicker = SinglePicker(this, orderStatusList)
        // Opens the picker on the entry that matches the current filter.
        singlePicker.setSelectedIndex(UIUtils.parseInt(statue))
        singlePicker.animationStyle = R.style.Animation_CustomPopup
        singlePicker.setCanLoop(false)
        singlePicker.setLineVisible(true)
        singlePicker.textSize = 18
        singlePicker.setWheelModeEnable(false)
        singlePicker.setWeightEnable(true)
        singlePicker.setWeightWidth(1f)
        singlePicker.selectedTextColor = resources.getColor(R.color._ec6715)
        singlePicker.setOnItemPickListener { index, item ->
            statue = index.toString()
            order_detail_top_time.text = item as String
            // The refresh is posted so it runs after the pick callback returns; it shows the
            // spinner and reloads from page 1.
            swipeLayout.post(object : Runnable {
                override fun run() {
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            })
        }
        singlePicker.show()
    }
    override fun gOrderComplaintFindResult(countResponseBean: OrderComplaintListBean) {
        // The response list, its page number, the page size and the adapter and swipe layout go to
        // a shared helper that applies the page to mDataList.
        UIUtils.onRefreshOperation(countResponseBean.list, mDataList, countResponseBean.pageNum, pageSize, 1, mAdapter, swipeLayout)
    }

    override fun gOrderComplaintUpdateResult(string: String) {
    }

    /**
     * 显示错误消息
     */
    override fun showError(code: String?, errorMsg: String?) {
        // Only a load-more failure rolls back pageIndex, so the next load-more asks for the same
        // page again.
        if (mAdapter?.isLoading == true) {
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
        // The message is shown and the spinner stopped only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }
    inner class StoreManagerAdapter(data: MutableList<OrderComplaintBean>)
        : BaseQuickAdapter<OrderComplaintBean, BaseViewHolder>(R.layout.item_service_manager_layout, data) {
        override fun convert(helper: BaseViewHolder, item: OrderComplaintBean) {


            helper.setText(R.id.item_store_manager_name, "下单用户：" + item.relaName)
            helper.setText(R.id.item_store_manager_phone1, "（" + item.relaPhone + "） ")

            helper.setText(R.id.item_store_manager_phone, "回收人员：" + item.receiverName)
            helper.setText(R.id.item_store_manager_phone2, "（" + item.receiverPhone + "） ")

            helper.setText(R.id.item_store_manager_address, item.createTime)

            // afterSaleFlag "0" and "1" map to the same labels as the picker, with orange for
            // pending and dark grey for handled.
            when (item.afterSaleFlag) {
                "0" -> {
                    helper.setText(R.id.item_store_manager_statue, "待处理")
                    helper.setTextColor(R.id.item_store_manager_statue, resources.getColor(R.color._ffff9e00))
                }
                "1" -> {
                    helper.setText(R.id.item_store_manager_statue, "已处理")
                    helper.setTextColor(R.id.item_store_manager_statue, resources.getColor(R.color._333333))
                }
            }

            // Tapping a row opens the detail screen with this record.
            helper.setOnClickListener(R.id.item_customer_layout, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    goUpdateStore(item)
                }
            })
        }
    }

    private fun goUpdateStore(sysStoreBean: OrderComplaintBean) {
        val bundle = Bundle()
        // The record is serialized into the bundle under the key "orderComplaintBean".
        bundle.putSerializable("orderComplaintBean", sysStoreBean)
        ActivityUtils.startActivity(bundle, this, ServiceOrderDetailActivity::class.java)
    }
    private val consumer = object :Consumer<SysEvent>  {
        override fun accept(sysEvent: SysEvent?) {
            // Only type 5011 is handled. It forces the handled filter, updates the filter label to
            // match and reloads from page 1.
            when (sysEvent?.type) {
                5011 -> {
                    statue = "1"
                    order_detail_top_time.text = "已处理"
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscription made in initView, keyed by this activity.
        RxBus.getInstance().unSubcribe(this)
    }
    override fun hideLoading() {
    }

    override fun showLoading(message: String) {
    }
}
