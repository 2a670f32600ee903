/*
 * Shows a paged list of storage task records in a pull-to-refresh RecyclerView and opens a detail
 * screen when a record is tapped. Loading depends on location: a refresh with no stored fix asks
 * for location permissions and starts locating, and the first fix from the location callback loads
 * page one, while later refreshes load directly. Results come back through the contract view into
 * a list shared with the adapter. The fragment posts TaskEvents on RxBus, refreshes on certain
 * TaskEvents and opens a scan detail screen on ScanResultEvents, and it releases both the bus
 * subscriptions and the location updates in onDestroyView.
 */
package com.telmeren.xzxproject.ui.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.OrderStorageListBean
import com.telmeren.xzxproject.bean.OrderStorageResponseBean
import com.telmeren.xzxproject.bean.event.ScanResultEvent
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.presenter.StoreKeeperTaskChildContract
import com.telmeren.xzxproject.presenter.impl.StoreKeeperTaskChildPresenterImpl
import com.telmeren.xzxproject.ui.activity.MainActivity
import com.telmeren.xzxproject.ui.activity.ScanStoreKeeperNewDetailActivity
import com.telmeren.xzxproject.ui.activity.StoreKeeperNewDetailActivity
import com.telmeren.xzxproject.ui.base.ActivityCollector
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.util.LocationUtils
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_task_child.*

/**
 * 任务列表子展示
 */
class StoreKeeperTaskChildFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener, StoreKeeperTaskChildContract.StoreKeeperTaskChildView {
    // This list backs the adapter and is also handed to UIUtils.onRefreshOperation, so it is
    // changed in place rather than replaced.
    var mDataList: ArrayList<OrderStorageResponseBean> = ArrayList()
    override fun initPresenter() {
        presenter = StoreKeeperTaskChildPresenterImpl(this)
    }

    internal var locationUtil: LocationUtils? = null   //高德定位

    override fun initView() {
        val swipeLayout = rootView.findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        val bundle = arguments
        // The fragment must be created with an arguments bundle, because the force-unwrap throws
        // without one.
        mType = bundle!!.getInt("type")
        LogUtils.d("TaskChildFragment == > $mType")
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(activity!!)
        mAdapter = TaskChildAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)

        val emptyView = LayoutInflater.from(activity!!).inflate(R.layout.layout_empty_order_layout, null)
        // The empty view is shown by the adapter whenever mDataList has no items.
        mAdapter!!.setEmptyView(emptyView)


        //高德定位
        setLocationCallBack()
        // With no fix yet, onRefresh below asks for the permission itself.
        if (aMapLocation != null) {
            requestPermiss() //触发定位也要申请权限
        }

        //订阅刷新和扫描事件
        RxBus.getInstance().subscribe(this, TaskEvent::class.java, consumer)
        // Both subscriptions are keyed on this fragment and are removed together in onDestroyView.
        RxBus.getInstance().subscribe(this, ScanResultEvent::class.java, consumerScan)

        // The spinner is set by hand because calling onRefresh directly does not make
        // SwipeRefreshLayout show it.
        swipeLayout.isRefreshing = true
        onRefresh()
    }

    //高德定位
    private fun setLocationCallBack() {
        locationUtil = LocationUtils()
        locationUtil!!.setLocationCallBack(object : LocationUtils.ILocationCallBack {
            override fun callBack(province: String, lon: Double, lat: Double, amapLocation: AMapLocation?) {
                // Only the first fix starts a load, resetting to page one. Later fixes just
                // replace the stored location, so periodic updates do not reload the list.
                if (aMapLocation == null) {
                    aMapLocation = amapLocation
                    pageIndex = 1
                    (presenter as StoreKeeperTaskChildPresenterImpl).orderStorageRk()
                } else {
                    aMapLocation = amapLocation
                }
                // Every fix also stores the coordinates as strings on XzxApplication.
                XzxApplication.lat = amapLocation!!.latitude.toString()
                XzxApplication.lng = amapLocation.longitude.toString()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        }
    }

    inner class TaskChildAdapter(data: List<OrderStorageResponseBean>) : BaseQuickAdapter<OrderStorageResponseBean, BaseViewHolder>(R.layout.item_storage_task, data) {

        override fun convert(helper: BaseViewHolder, item: OrderStorageResponseBean) {
            helper.setText(R.id.item_child_task_top_time, item.receiverName)

            // The distance view is hidden when createTime is empty, but its text is still set on
            // the next line.
            if (StringUtils.isEmpty(item.createTime)) {
                helper.setVisible(R.id.item_child_task_distance, false)
            } else {
                helper.setVisible(R.id.item_child_task_distance, true)
            }
            helper.setText(R.id.item_child_task_distance, "打卡时间:" + item.createTime)
            helper.setText(R.id.item_child_task_usernmae, item.recycleWeight + "kg / " + item.recycleMoney + "元")

            // The goods weight is the loaded weight minus the empty-vehicle weight. For example,
            // weight 1500 and emptyWeight 1200 give 300, which is formatted through
            // UIUtils.doubleTwoFormat.
            val chabie = UIUtils.parseDouble("${item.weight}") - UIUtils.parseDouble("${item.emptyWeight}")

            helper.setText(R.id.item_child_task_addr, "载货" + item.weight + "kg 空车" + item.emptyWeight + "kg 物品${UIUtils.doubleTwoFormat(chabie)}kg")

            // The whole record is passed as the serializable "item" extra to
            // StoreKeeperNewDetailActivity.
            helper.setOnClickListener(R.id.item_child_task_view) {
                val bundle = Bundle()
                bundle.putSerializable("item", item)
                ActivityUtils.startActivity(bundle, activity, StoreKeeperNewDetailActivity::class.java)
            }
        }
    }


    // Refresh resets this to 1, load-more increments it, and a failed load-more steps it back.
    private var pageIndex = 1
    private val pageSize = 20
    private var mAdapter: TaskChildAdapter? = null
    private var mType: Int? = null

    // The response page list, the shared data list, the returned pageNum, pageSize 20 and the
    // constant 1 are handed to UIUtils.onRefreshOperation, which updates the adapter and the swipe
    // layout. A TaskEvent of type 1006 carrying total and navigatePages is then posted.
    override fun orderStorageRkResult(orderListBean: OrderStorageListBean) {
        UIUtils.onRefreshOperation(orderListBean.list, mDataList, orderListBean.pageNum, pageSize, 1, mAdapter!!, swipeLayout)
        val taskEvent = TaskEvent()
        taskEvent.type = 1006
        taskEvent.total = orderListBean.total
        taskEvent.navigatePages = orderListBean.navigatePages
        RxBus.getInstance().post(taskEvent)
    }

    //最近一次定位结果
    private var aMapLocation: AMapLocation? = null
    // The toast, the spinner stop and the page rollback happen only when UIUtils.checkErrorLogin
    // returns true.
    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code, errorMsg, activity!!)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
            // On a failed load-more the page index steps back, so the next load-more asks for the
            // same page again. For example, 3 becomes 2 and the retry moves it to 3 again.
            if (pageIndex > 1) {
                pageIndex--
                mAdapter!!.loadMoreFail()
            }
        }
    }

    override fun showLoading(msg: String) {

    }

    override fun hideLoading() {
    }

    // TaskEvents of type 1008, 1010, 1012 and 1016 all trigger the same refresh with the spinner
    // shown, and any other type is ignored.
    private val consumer: Consumer<TaskEvent> = object : Consumer<TaskEvent> {
        override fun accept(taskEvent: TaskEvent) {
            if (taskEvent.type == 1008 || taskEvent.type == 1010) { //刷新
                //刷新
                swipeLayout.isRefreshing = true
                onRefresh()
            } else if (taskEvent.type == 1012) {
                //跳转到第一页
                swipeLayout.isRefreshing = true
                onRefresh()
            } else if (taskEvent.type == 1016) {
                //监听刷新
                swipeLayout.isRefreshing = true
                onRefresh()
            }
        }
    }

    /**
     * 二次扫描打卡自动跳转
     */
    private val consumerScan: Consumer<ScanResultEvent> = object : Consumer<ScanResultEvent> {
        override fun accept(resultEvent: ScanResultEvent) {
            // Only type 1 scan results are handled. A result such as ",abc" is passed as the
            // "extra" string to ScanStoreKeeperNewDetailActivity, while one without a leading
            // comma only shows a format toast.
            if (resultEvent.type == 1) {
                if (resultEvent.result!!.startsWith(",")) {
                    val bundle = Bundle()
                    bundle.putSerializable("extra", resultEvent.result!!)
                    ActivityUtils.startActivity(bundle, activity, ScanStoreKeeperNewDetailActivity::class.java)
                } else {
                    ToastUtils.showShort("数据格式不对！！")
                }
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_task_child
    }

    // Requests coarse location, fine location and phone-state permissions with request code 1006.
    // When they are granted, locating starts and the first fix triggers the load through the
    // callback set in setLocationCallBack.
    private fun requestPermiss() {
        //高德定位权限
        PermissionUtils.requestPermissions(activity!!, 1006, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE), object : PermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() { //请求权限成功
                locationUtil!!.startLocate(activity!!.applicationContext)
            }

            // When permission is denied, the spinner stops and a confirm dialog is shown instead
            // of loading.
            override fun onPermissionDenied(deniedPermissions: Array<String>) { //拒绝权限

                swipeLayout.isRefreshing = false
                val stringBuilder = StringBuilder()
                for (str in deniedPermissions) {
                    stringBuilder.append(str).append("、")
                }
                ComfirmDialogHelper.build(activity)
                        .setTitle("请求提示")
                        .setContent("缺乏必要的权限:" + "定位权限")
                        .setComfirmListenner { // 跳转到应用设置界面
                            // Confirm opens this app's system settings page and then ends the
                            // process with System.exit(0), while cancel closes all activities
                            // through ActivityCollector.
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", activity!!.packageName, null)
                            intent.data = uri
                            startActivity(intent)
                            System.exit(0)
                        }.setCancelListenner { // 关闭所有 Activity
                            ActivityCollector.removeAllActivity(true)
                        }.show()
            }
        })
    }

    // A TaskEvent of type 1005 is posted on every refresh, before any loading starts.
    override fun onRefresh() {
        val taskEvent = TaskEvent()
        taskEvent.type = 1005
        RxBus.getInstance().post(taskEvent)

        // With no stored location, the refresh only starts the permission and locate path, and the
        // list loads later from the first location callback.
        if (aMapLocation == null) {
            requestPermiss() //触发定位也要申请权限
        } else {
            pageIndex = 1
            (this.presenter as StoreKeeperTaskChildPresenterImpl).orderStorageRk()
        }
    }

    // The page index moves forward before the presenter is asked for more records.
    override fun onLoadMoreRequested() {
        pageIndex++
        (this.presenter as StoreKeeperTaskChildPresenterImpl).orderStorageRk()
    }

    // Unsubscribing here stops the RxBus consumers from touching swipeLayout after the view is
    // gone, and stopLocate ends location updates.
    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.getInstance().unSubcribe(this)
        locationUtil?.stopLocate()
    }
}
