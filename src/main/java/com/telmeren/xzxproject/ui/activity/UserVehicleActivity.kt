/*
 * Shows the user's vehicles as a paged list with pull-to-refresh and load-more. Page requests go
 * through UserVehiclePresenterImpl, and the presenter calls back into gUserVehicleSelectResult or
 * showError. pageIndex is shared by refresh, load-more and error handling, so every request sends
 * the current value. An RxBus subscription reloads the list from page 1 and stays active until
 * onDestroy. Tapping a row opens UserVehicleDetailActivity with that row's bean.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.UserVehicleBean
import com.telmeren.xzxproject.bean.UserVehicleListBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.UserVehicleContract
import com.telmeren.xzxproject.presenter.impl.UserVehiclePresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_vehicle.*
import kotlinx.android.synthetic.main.layout_empty_order_layout.view.*

/**
 * 用户车辆列表
 */

class UserVehicleActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        UserVehicleContract.UserVehicleView, View.OnClickListener {
    override fun initPresenter() {
        presenter = UserVehiclePresenterImpl(this)
    }

    // The adapter and UIUtils.onRefreshOperation both use this same list instance, so it must not
    // be swapped for a new list.
    var mDataList: ArrayList<UserVehicleBean> = ArrayList()
    private var mAdapter: UserVehicleAdapter? = null
    // Refresh resets it to 1, load-more adds one, and showError takes that step back if load-more
    // fails.
    private var pageIndex = 1   //页码  从1开始
    private val pageSize: Int = 10   //每页条数  不能修改

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = UserVehicleAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        // Inflated with no parent because the adapter attaches the view itself as its empty view.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        emptyView!!.head_top_image.setImageResource(R.mipmap.icon_nomessage)
        emptyView.head_top_text.text = "还没有添加车辆"
        mAdapter!!.emptyView = emptyView
        //第一次进入页面自动刷新
        swipeLayout.isRefreshing = true
        // Setting isRefreshing in code does not call the listener, so the first load is started
        // directly.
        onRefresh()
        // The subscription is keyed by this activity and only onDestroy removes it.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
    }

    // 收到车辆变更事件(5007)时刷新列表
    private val consumer = Consumer<SysEvent>{
        if (it.type == 5007) {
            onRefresh()
        }
    }

    /**
     * 下拉刷新操作
     */
    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    /**
     * 上拉加载更多操作
     */
    override fun onLoadMoreRequested() {
        // Raised before the request is sent. If page 3 fails, showError drops it back to 2, so the
        // next load-more asks for page 3 again.
        pageIndex += 1
        loadData()
    }

    /**
     *请求数据
     */
    fun loadData() {
        // Page number and size are sent as strings.
        val requestBean = OrderRkListRequestBean()
        requestBean.pageNo = pageIndex.toString()
        requestBean.pageSize = pageSize.toString()
        (presenter as UserVehiclePresenterImpl).gUserVehicleSelect(requestBean)
    }

    fun gotoDetail(item: UserVehicleBean) {
        val bundle = Bundle()
        // The whole bean goes into the bundle as a Serializable.
        bundle.putSerializable("userVehicleBean", item)
        ActivityUtils.startActivity(bundle, this, UserVehicleDetailActivity::class.java)
    }

    /**
     * 控制页面跳转
     */
    override fun onClick(v: View?) {
        // Throws if the view is null; only the back button is handled.
        when (v!!.id) {
            //返回
            R.id.order_detail_back -> {
                finish()
            }
            else -> {
            }
        }
    }

    override fun gUserVehicleSelectResult(countResponseBean: UserVehicleListBean) {
        // The response's own pageNum is passed on with pageSize and the adapter, not the local
        // pageIndex.
        UIUtils.onRefreshOperation(countResponseBean.list,mDataList,countResponseBean.pageNum,pageSize,1,mAdapter,swipeLayout)
    }


    override fun showError(code: String?, errorMsg: String?) {
        // isLoading is true only during a load-more, so a failed refresh leaves pageIndex alone.
        if (mAdapter?.isLoading == true) {
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
        //验证登录信息是否失效
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            // The toast is shown and the spinner stopped only when checkErrorLogin returns true.
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    // Declared inner so that row clicks can call gotoDetail on the activity.
    inner class UserVehicleAdapter(data: List<UserVehicleBean>)
        : BaseQuickAdapter<UserVehicleBean, BaseViewHolder>(R.layout.item_user_vehicle_layout, data) {
        override fun convert(helper: BaseViewHolder, item: UserVehicleBean) {
            helper.setText(R.id.item_vehicle_user_num, item.vehicleNo)
            helper.setText(R.id.item_vehicle_name, item.storageName)
            helper.setText(R.id.item_vehicle_car_weight, item.weight)
            helper.setText(R.id.item_vehicle_car_username, item.userName)
            // The listener is set again on each bind, so it always uses the bean now shown in that
            // row.
            helper.setOnClickListener(R.id.item_user_vehicle_layout, View.OnClickListener { gotoDetail(item) })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the consumer from reloading the list after the activity is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vehicle
    }

    // Left empty because loading is shown through the swipe layout.
    override fun showLoading(msg: String) {}

    override fun hideLoading() {}
}
