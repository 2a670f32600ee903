/*
 * Shows the user's devices in a pull-to-refresh list and closes when the back icon is tapped. Once
 * the layout is ready, the activity shows the refresh spinner and starts the first load through
 * onRefresh. Each load asks the presenter for the devices, and the presenter answers through
 * userDeviceFindResult or showError. Results are merged into mDataList, the list the adapter
 * draws, using the current pageIndex and pageSize.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.UserDeviceBean
import com.telmeren.xzxproject.presenter.MyRobotListContract
import com.telmeren.xzxproject.presenter.impl.MyRobotListPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.UIUtils

/**
 * 我的机器人列表
 */
class MyRobotListActivity: BaseActivity(),SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener,
    MyRobotListContract.MyRobotListView,View.OnClickListener {

    /**
     * Created in initView, so the later non-null uses depend on initView running first.
     */
    private var mAdapter : UserDeviceBeanAdapter? = null
    /**
     * The adapter is built on this same list object, so rows reflect whatever is merged into it.
     */
    var mDataList = ArrayList<UserDeviceBean>()
    /**
     * Starts at 1 and is reset to 1 by every refresh.
     */
    private var pageIndex = 1
    private val pageSize = 100

    override fun getLayoutId(): Int {
        return R.layout.activity_robot
    }

    override fun initPresenter() {
        presenter = MyRobotListPresenterImpl(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)

        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        mAdapter = UserDeviceBeanAdapter(mDataList)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        // Scroll paging is switched off here, so pull-to-refresh drives the loads.
        mAdapter!!.setEnableLoadMore(false)
        // Posting waits until the layout is attached, so the spinner can show before the first
        // load starts.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).post {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
            this@MyRobotListActivity.onRefresh()
        }
    }

    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    override fun onLoadMoreRequested() {
        pageIndex++
        loadData()
    }

    override fun showLoading(s: String) {
    }

    override fun hideLoading() {
    }

    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
        // Stops the spinner so a failed load does not leave it running.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
    }

    /**
     * No page number is sent here; pageIndex is only read when the result arrives.
     */
    fun loadData() {
        (presenter as MyRobotListPresenterImpl).userDeviceFind()
    }

    override fun userDeviceFindResult(arrays: ArrayList<UserDeviceBean>) {
        UIUtils.onRefreshOperation(arrays,mDataList,pageIndex,pageSize,1,mAdapter,findViewById<SwipeRefreshLayout>(R.id.swipeLayout))
    }

    override fun onClick(v: View?) {
        // The view is assumed to be non-null.
        when(v!!.id){
            R.id.order_detail_back -> finish()
        }
    }

    inner class UserDeviceBeanAdapter(data: MutableList<UserDeviceBean>) :
                BaseQuickAdapter<UserDeviceBean, BaseViewHolder>(R.layout.item_device_list_layout, data) {
        override fun convert(helper: BaseViewHolder, item: UserDeviceBean) {
            helper.setText(R.id.item_device_title, item.deviceName)
            // A deviceVersion of 10 is shown as "Android 10".
            helper.setText(R.id.item_device_content, "Android ${item.deviceVersion}")
            // Date and time fields are filled from createTime, and cleared when it is empty.
            if (!StringUtils.isEmpty(item.createTime)){
                helper.setText(R.id.item_device_date, UIUtils.getDateTimeString(item.createTime))
                helper.setText(R.id.item_device_time, UIUtils.getTimeString(item.createTime))
            } else {
                // Recycled rows keep their old text, so it is cleared rather than left unset.
                helper.setText(R.id.item_device_date, "")
                helper.setText(R.id.item_device_time, "")
            }
        }
    }
}
