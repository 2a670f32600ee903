/*
 * Shows one tab of orders in a pull-to-refresh list; the integer "type" argument picks both the
 * request filter and the row layout. A refresh goes through onRefresh. With no location fix yet,
 * it checks GPS, asks for location permission and starts locating, and the first usable fix sent
 * to the location callback issues the page-1 query. Once a fix exists, onRefresh queries directly
 * with the stored coordinates. The presenter answers through queryOrderResult or showError. RxBus
 * TaskEvents trigger refreshes filtered per tab, and the inner adapter binds rows per tab, sharing
 * countDownMap with its view holders so onDestroyView can cancel their timers.
 */
package com.telmeren.xzxproject.ui.fragment

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.location.AMapLocation
import com.amap.api.location.DPoint
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.XzxApplication
import com.telmeren.xzxproject.bean.ConfigGroupBean
import com.telmeren.xzxproject.bean.OrderBean
import com.telmeren.xzxproject.bean.OrderListBean
import com.telmeren.xzxproject.bean.TaskRequestBean
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.TaskChildContract
import com.telmeren.xzxproject.presenter.impl.TaskChildPresenterImpl
import com.telmeren.xzxproject.ui.base.ActivityCollector
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.dialog.GetTaskDialogFragment
import com.telmeren.xzxproject.ui.server.LocAwayManagerServer
import com.telmeren.xzxproject.ui.server.LocManagerServer
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.TaskMarkWindow
import com.telmeren.xzxproject.util.LocationUtils
import com.telmeren.xzxproject.util.MapUtils
import com.telmeren.xzxproject.util.UIUtils
import com.telmeren.xzxproject.ui.activity.OrderDetailActivity
import com.telmeren.xzxproject.ui.activity.OrderServerActivity

import io.reactivex.functions.Consumer

/**
 * 订单列表Fragment
 */
class TaskChildFragment : BaseFragment() , SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener,
    TaskChildContract.TaskChildView {

    private var swipeLayout: SwipeRefreshLayout? = null
    private var recycler: RecyclerView? = null
    /**
     * Backing list handed to the adapter in initView and passed again to
     * UIUtils.onRefreshOperation with every page result.
     */
    var mDataList: ArrayList<OrderBean> = ArrayList()
    /**
     * 1-based page number sent as pageNo. It is reset to 1 by every direct query in onRefresh and
     * by the first location fix, raised by load-more, and stepped back by showError when a
     * load-more fails.
     */
    private var pageIndex: Int = 1
    /**
     * Sent as the request's pageSize and also passed to onRefreshOperation with each result.
     */
    private val pageSize: Int = 10
    /**
     * One request object reused for every query. initView fills the fixed filter fields once;
     * later calls change only pageNo, latitude and longitude.
     */
    private var taskRequestBean = TaskRequestBean()
    private var mAdapter: TaskChildAdapter? = null
    //根据此type来判断加载什么订单数据
    private var mType: Int? = null

    /**
     * Last usable fix from the location callback. While it is null, onRefresh takes the permission
     * path instead of querying. Only the location callback sets it.
     */
    private var aMapLocation: AMapLocation? = null

    /**
     * True between onResume and onPause; the 1002 event handler cancels its notification only
     * while this is true.
     */
    private var isResume = false

    override fun getLayoutResource(): Int = R.layout.fragment_task_child

    /**
     * Every call site casts presenter to TaskChildPresenterImpl, so it must stay that type.
     */
    override fun initPresenter() {
        presenter = TaskChildPresenterImpl(this)
    }

    /**
     * Reads the tab type and fills the request filter before building the list. It then either
     * shows the enable-GPS dialog (tab 0 only) or starts the first refresh, and subscribes to
     * TaskEvent last.
     */
    override fun initView() {
        swipeLayout = rootView.findViewById(R.id.fragment_task_child_swipelayout)
        recycler = rootView.findViewById(R.id.fragment_task_child_recycler)

        // The fragment must be created with arguments or the !! throws. Bundle.getInt returns 0
        // for a missing key, so a bundle without "type" behaves as tab 0.
        mType = arguments!!.getInt("type")
        LogUtils.d("TaskChildFragment == > $mType")

        // Tab 0 filters by status only; tabs 1 to 4 also set receiver to the logged-in userId. For
        // example, type 2 sends orderStatus 4 with receiver = userId. A type outside 0..4 leaves
        // both fields as TaskRequestBean was constructed.
        if(mType == 0){
            taskRequestBean?.orderStatus = 1
        }else if(mType == 1){
            taskRequestBean?.orderStatus = 2
            taskRequestBean?.receiver =  CacheManager.getInstence().loginResponsBean?.userId
        }else if(mType == 2){
            taskRequestBean?.orderStatus = 4
            taskRequestBean?.receiver =  CacheManager.getInstence().loginResponsBean?.userId
        }else if(mType == 3){
            taskRequestBean?.orderStatus = 5
            taskRequestBean?.receiver =  CacheManager.getInstence().loginResponsBean?.userId
        }else if(mType == 4){
            taskRequestBean?.orderStatus = 6
            taskRequestBean?.receiver =  CacheManager.getInstence().loginResponsBean?.userId
        }
        // These three fields are the same for every tab and every query made from this fragment.
        taskRequestBean?.orderType = "1"
        taskRequestBean?.userType = 2
        taskRequestBean?.pageSize = pageSize

        // aMapLocation is still null at this point, so both fields receive the text "null". Every
        // path that later calls queryOrder first writes real coordinates or follows a query that
        // did.
        taskRequestBean?.latitude = aMapLocation?.latitude.toString() + ""
        taskRequestBean?.longitude = aMapLocation?.longitude.toString() + ""
        // Phone and town come from the cached login; a null login bean leaves both null.
        taskRequestBean?.mobilePhone =  CacheManager.getInstence()?.loginResponsBean?.mobilePhone
        taskRequestBean?.townId =  CacheManager.getInstence()?.loginResponsBean?.townId

        // Pulling the list down calls onRefresh through this listener.
        swipeLayout?.setColorSchemeResources(R.color.colorAccent)
        swipeLayout?.setOnRefreshListener(this)

        recycler?.layoutManager = LinearLayoutManager(activity!!)
        //页面
        mAdapter = TaskChildAdapter(mDataList, getItemLayout(),if (mType == null) throw NullPointerException() else mType!!)
        // Rows scale in as they first appear.
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        recycler?.adapter = mAdapter
        // When the list scrolls to its end, the adapter calls onLoadMoreRequested.
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        //空页面
        val emptyView = LayoutInflater.from(activity!!).inflate(R.layout.layout_empty_order_layout, null)
        // Shown by the adapter while mDataList is empty, for example before the first page arrives
        // or when a query returns nothing.
        mAdapter!!.setEmptyView(emptyView)

        // Must run before onRefresh below, because requestPermiss's grant handler calls
        // locationUtil with !!.
        setLocationCallBack()

        // With GPS off, only tab 0 shows the dialog, and no refresh starts here. Other tabs stay
        // empty until a pull, or a matching RxBus event, triggers onRefresh.
        val boolean = com.blankj.utilcode.util.LocationUtils.isGpsEnabled()
        if (!boolean){
            if(mType == 0){
                ComfirmDialogHelper.build(activity).setTitle("定位服务未开启")
                    .setContent("开启定位服务以提高定位精确度")
                    .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                        // GPS is checked again at confirm time, since the user may have switched
                        // it on while the dialog was open.
                        override fun comfirm() {
                            if (!com.blankj.utilcode.util.LocationUtils.isGpsEnabled()) {
                                com.blankj.utilcode.util.LocationUtils.openGpsSettings()
                            }
                        }
                    }).setCancelListenner(object : ComfirmDialogHelper.CancelListenner {
                        override fun cancel() {
                            // Declining closes every activity tracked by ActivityCollector.
                            ActivityCollector.removeAllActivity(true)
                        }
                    }).show()
            }
        } else {
            // aMapLocation is still null here, so onRefresh asks for the permission. The list
            // itself is loaded by the location callback once the first fix arrives.
            swipeLayout?.isRefreshing = true
            onRefresh()
        }
        // Subscribed with this fragment as the key, which is the same key onDestroyView passes to
        // unSubcribe. consumer is a property initializer, so it is already set when initView runs.
        RxBus.getInstance().subscribe(this, TaskEvent::class.java, consumer)
    }

    /**
     * Maps TaskEvent.type to the tabs that reload. 1000 and 1011 reload tabs 0 and 1; 1004 reloads
     * tabs 1 and 4; 1001 reloads tabs 1 and 2; 1013 reloads tabs 2 and 3; 1014 reloads tabs 2 and
     * 4; 1015 reloads tab 1; 1002 reloads every tab. Any other type, including the 1003 that
     * onRefresh itself posts, is ignored, so a refresh does not re-trigger itself here.
     */
    private val consumer = Consumer<TaskEvent> {
        when (it.type) {
            //刷新信息
            1002 -> {
                // Each reload branch turns the spinner on first, because onRefresh does not do so
                // itself.
                swipeLayout?.isRefreshing = true
                this.onRefresh()
                if(isResume){
                    // A 1002 event must carry notifyId, or the !! throws. The notification is
                    // cancelled only while this fragment is resumed.
                    val nm = this.activity!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    nm.cancel(it.notifyId!!)
                }
            }

            //刷新订单列表
            1000, 1011 -> {
                if (mType == 1 || mType == 0){
                    swipeLayout?.isRefreshing = true
                    this.onRefresh()
                }
            }
            //刷新订单列表
            1004 -> {
                if (mType == 1 || mType == 4){
                    swipeLayout?.isRefreshing = true
                    this.onRefresh()
                }
            }
            //刷新订单列表
            1001 -> {
                if (mType == 2 || mType == 1){
                    swipeLayout?.isRefreshing = true
                    this.onRefresh()
                }
            }
            //刷新订单列表
            1013 -> {
                if (mType == 2 || mType == 3){
                    swipeLayout?.isRefreshing = true
                    this.onRefresh()
                }
            }
            //刷新订单列表
            1014 -> {
                if (mType == 2 || mType == 4){
                    swipeLayout?.isRefreshing = true
                    this.onRefresh()
                }
            }
            //刷新订单列表
            1015 -> {
                if (mType == 1){
                    swipeLayout?.isRefreshing = true
                    this.onRefresh()
                }
            }

            else -> {}
        }
    }

    /**
     * Created in setLocationCallBack and stopped in onDestroyView. requestPermiss starts it once
     * permissions are granted.
     */
    private var locationUtil: LocationUtils? = null
    /**
     * The callback below is the only place aMapLocation is set, and so the only way a first query
     * happens after the permission path.
     */
    private fun setLocationCallBack(){
        locationUtil = LocationUtils()
        locationUtil!!.setLocationCallBack(object : LocationUtils.ILocationCallBack{
            override fun callBack(info: String?, lat: Double, lng: Double,aMapLocation: AMapLocation?) {
                // A fix of exactly 0.0,0.0 counts as no fix. The spinner stops and aMapLocation
                // keeps its previous value, so a first-time failure leaves the list unloaded.
                if (lat == 0.0 && lng == 0.0){
                    swipeLayout?.isRefreshing = false
                    return
                }
                // Only the first usable fix queries page 1; later fixes just replace the stored
                // location, which the next onRefresh reads. For example, fix A triggers a query,
                // then fix B only updates aMapLocation.
                if (this@TaskChildFragment.aMapLocation == null){
                    this@TaskChildFragment.aMapLocation = aMapLocation
                    pageIndex = 1
                    taskRequestBean!!.pageNo = pageIndex
                    taskRequestBean!!.latitude = aMapLocation?.latitude.toString()
                    taskRequestBean!!.longitude = aMapLocation?.longitude.toString()
                    (this@TaskChildFragment.presenter as TaskChildPresenterImpl).queryOrder(taskRequestBean!!)
                } else {
                    this@TaskChildFragment.aMapLocation = aMapLocation
                }
                // The app-wide coordinates are updated on every usable fix. The callback must pass
                // a non-null aMapLocation whenever lat and lng are not both zero.
                XzxApplication.lat = aMapLocation!!.latitude.toString()
                XzxApplication.lng = aMapLocation.longitude.toString()
            }
        })
    }

    /**
     * Only tab 0 reloads each time it becomes visible to the user; other tabs keep their list
     * until a pull or an event.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && mType == 0){
            onRefresh()
        }
    }

    /**
     * Unknown types fall back to the tab 0 layout. The layout for a type must contain the view ids
     * that convert's branch for the same type looks up.
     */
    private fun getItemLayout(): Int {
        var itemLayout = R.layout.item_child_task_new
        //根据此type来判断加载什么订单数据
        when (mType) {
            0 -> itemLayout = R.layout.item_child_task_new
            1 -> itemLayout = R.layout.item_child_task_wait_go
            2 -> itemLayout = R.layout.item_child_task_wait_join
            3 -> itemLayout = R.layout.item_child_task_wait_complete
            4 -> itemLayout = R.layout.item_child_task_wait_cancel
            else -> {}
        }
        return itemLayout
    }

    /**
     * No view id is handled here, so clicks routed to this listener do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            else -> {}
        }
    }

    //回调内容
    override fun queryOrderResult(orderListBean: OrderListBean) {
        // The page number passed on is the response's own pageNum, not pageIndex. It goes to
        // UIUtils.onRefreshOperation with page size 10, the value 1, the adapter and the swipe
        // layout.
        val dataList = orderListBean.list
        //刷新列表工具
        UIUtils.onRefreshOperation(dataList, mDataList, orderListBean.pageNum, pageSize, 1, mAdapter!!, swipeLayout)
    }

    /**
     * The result of this call is ignored by the order list.
     */
    override fun orderReversResult(string: String) {
        //不做处理
    }

    /**
     * Answer to the sysConfigOrderMark call made by a tab-1 long press. It builds the mark window
     * for the order id stored in markOrderId at that press.
     */
    override fun sysConfigOrderMarkResult(array: ArrayList<ConfigGroupBean>) {
        TaskMarkWindow.build(activity,array,markOrderId).show(activity)
    }

    /**
     * The loading calls are no-ops; the spinner state is driven only through swipeLayout.
     */
    override fun showLoading(s: String) { }

    override fun hideLoading() { }

    /**
     * Runs for failures from any presenter call, including queries started by refresh or by
     * load-more.
     */
    override fun showError(code: String?, errorMsg: String?) {
        if (mAdapter?.isLoading == true) {
            // A failed load-more steps pageIndex back, so the next scroll asks for the same page
            // again. For example, page 3 fails, pageIndex returns to 2, and the next load-more
            // sends pageNo 3.
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
        // The toast and spinner reset happen only when checkErrorLogin returns true; within that,
        // code "-1" suppresses just the toast.
        if (UIUtils.checkErrorLogin(code, errorMsg, this.activity!!)) {
            //是-1则不提示
            if (!"-1".equals(code))
                ToastUtils.showShort(errorMsg)
            swipeLayout?.isRefreshing = false
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        val nm = this.activity!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app has posted whenever the fragment resumes, not only
        // order ones.
        nm.cancelAll()
    }
    override fun onPause() {
        super.onPause()
        isResume = false
    }

    //获取任务事件
    fun showGetTaskDialog(item: OrderBean) {
        //获取任务确认
        val dialog = GetTaskDialogFragment()
        // The order travels as a Serializable under the key "orderBean" in the dialog's arguments.
        val bundle = Bundle()
        bundle.putSerializable("orderBean", item)
        dialog!!.arguments = bundle
        //实现fragmentdialog
        dialog!!.show(childFragmentManager, "GetTaskDialogFragment")
    }

    /**
     * Stores the returned string in XzxApplication.trids and starts LocManagerServer only when it
     * is non-empty. Any exception, including a !! on a detached activity, is printed and
     * swallowed.
     */
    override fun gOrderFindByReciver(string: String) {
        try {
            XzxApplication.trids = string
            if (!StringUtils.isEmpty(XzxApplication.trids)) {
                Log.d("LocManagerServer", "gOrderFindByReciver=>${XzxApplication.trids}")
                this.activity!!.startService(Intent(activity, LocManagerServer::class.java))
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Reached only from onRefresh while no fix exists. With GPS off, it stops the spinner and
     * shows the same dialog as initView. With GPS on, it requests coarse location, fine location
     * and phone state under request code 1001.
     */
    private fun requestPermiss() {
        val boolean = com.blankj.utilcode.util.LocationUtils.isGpsEnabled()
        if (!boolean){
            // The spinner is stopped because no query will follow until GPS is enabled and a later
            // refresh runs.
            swipeLayout?.isRefreshing = false
            ComfirmDialogHelper.build(activity).setTitle("定位服务未开启")
                .setContent("开启定位服务以提高定位精确度")
                .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                    override fun comfirm() {
                        if (!com.blankj.utilcode.util.LocationUtils.isGpsEnabled()) {
                            com.blankj.utilcode.util.LocationUtils.openGpsSettings()
                        }
                    }
                }).setCancelListenner(object : ComfirmDialogHelper.CancelListenner {
                    override fun cancel() {
                        ActivityCollector.removeAllActivity(true)
                    }
                }).show()
        }else {
            // The grant callback only starts locating; the list query itself comes from the first
            // usable fix in the location callback.
            PermissionUtils.requestPermissions(this.activity!!, 1001, arrayOf<String>(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            ), object : PermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    locationUtil!!.startLocate(activity!!.getApplicationContext())
                    var loginResponsBean = CacheManager.getInstence().loginResponsBean
                    // userType is compared as the text "2"; a null login bean or userType makes
                    // the comparison false, so the receiver lookup is skipped.
                    if (loginResponsBean?.userType.equals("2")) {
                        (presenter as TaskChildPresenterImpl).gOrderFindByReciver()
                    }
                }

                // Stops the spinner and offers this app's system settings page. Confirming opens
                // it and then ends the process with System.exit; cancelling closes all activities.
                override fun onPermissionDenied(deniedPermissions: Array<String>) {
                    swipeLayout?.isRefreshing = false
                    var strings = StringBuilder()
                    for (permission in deniedPermissions) {
                        strings.append(permission + "、")
                    }
                    ComfirmDialogHelper.build(activity)
                        .setTitle("手机已关闭位置权限")
                        .setContent("请在 设置-应用权限 (将位置权限打开))")
                        .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                            override fun comfirm() {
                                val intent = Intent()
                                // Opens the system details screen for this app's own package,
                                // where the user can grant the location permission.
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                intent.data =
                                    Uri.fromParts("package", activity!!.packageName, null)
                                startActivity(intent)
                                System.exit(0)
                            }
                        }).setCancelListenner(object : ComfirmDialogHelper.CancelListenner {
                            override fun cancel() {
                                ActivityCollector.removeAllActivity(true)
                            }
                        }).show()

                }
            })
        }
    }


    /**
     * The order of steps is: post TaskEvent 1003, start LocAwayManagerServer for userType "2",
     * then either take the permission path (no fix yet) or query page 1 with the stored
     * coordinates. The 1003 post happens on every call, whichever path follows.
     */
    override fun onRefresh() {
        val event = TaskEvent()
        event.type = 1003
        RxBus.getInstance().post(event)

        var loginResponsBean = CacheManager.getInstence().loginResponsBean
        // This runs before the fix check, so the service is started even on the permission path.
        if (loginResponsBean?.userType.equals("2")) {
            this.activity!!.startService(Intent(activity, LocAwayManagerServer::class.java))
        }
        // The first refresh always lands here, because aMapLocation is only set by the location
        // callback.
        if (aMapLocation == null){
            requestPermiss()
        } else {
            // Page 1 with the last stored coordinates. Later fixes update aMapLocation, and the
            // next refresh reads them here.
            pageIndex = 1
            taskRequestBean!!.pageNo = pageIndex
            taskRequestBean!!.latitude = aMapLocation?.latitude.toString()
            taskRequestBean!!.longitude = aMapLocation?.longitude.toString()
            (presenter as TaskChildPresenterImpl).queryOrder(taskRequestBean!!)
            var loginResponsBean = CacheManager.getInstence().loginResponsBean
            if (loginResponsBean?.userType.equals("2")){
                (presenter as TaskChildPresenterImpl).gOrderFindByReciver()
            }
        }
    }

    /**
     * Only pageNo changes; latitude and longitude stay as the last refresh set them. For example,
     * after a refresh pageIndex is 1, so the first load-more asks for page 2.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        taskRequestBean!!.pageNo = pageIndex
        (this.presenter as TaskChildPresenterImpl).queryOrder(taskRequestBean!!)
    }

    /**
     * Undoes what initView set up: the RxBus subscription, location updates, and every timer
     * placed in countDownMap.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        RxBus.getInstance().unSubcribe(this)
        locationUtil?.stopLocate()
        //关闭所有定时器
        try {
            // SparseArray is walked by index, with keyAt(i) giving each key. Timers are cancelled
            // but left in the map, and any exception while walking is printed and ignored.
            val size = countDownMap!!.size()
            for (i in 0..size - 1) {
                val countDownTimer = countDownMap[countDownMap!!.keyAt(i)]
                countDownTimer?.cancel()
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * One map shared by all rows. The adapter passes it to each holder's bind in tabs 0 and 1, and
     * onDestroyView cancels whatever timers it holds.
     */
    var countDownMap: SparseArray<CountDownTimer> = SparseArray()
    /**
     * Set by a tab-1 long press and read in sysConfigOrderMarkResult; it holds only the most
     * recently pressed order.
     */
    private var markOrderId: String? = null
    /**
     * An inner class so convert can reach the fragment's resources, presenter, countDownMap,
     * markOrderId and showGetTaskDialog. Each adapter serves one tab, chosen by tType.
     */
    inner class TaskChildAdapter : BaseQuickAdapter<OrderBean, TaskChildViewHolder> {
        /**
         * Fixed at construction; it selects the branch in convert and must match the layout passed
         * with it.
         */
        private var tType = 0

        /**
         *
         * @param data 使用的集合
         * @param layoutId Layout布局ID
         * @param type 根据此type来判断加载什么订单数据
         */
        constructor(data: List<OrderBean>, layoutId: Int, type: Int) : super(layoutId, data) {
            tType = type
        }

        /**
         * Each tab has its own branch. Tabs 0 and 1 split rows three ways: orderType "2", store
         * orders (storeId non-empty and not "-1"), and the rest. Every sub-branch sets the icon,
         * visibility, card size and background, because RecyclerView reuses rows and a row may
         * last have shown a different kind of order.
         */
        override fun convert(helper: TaskChildViewHolder, item: OrderBean) {
            val aMapLocation2 = DPoint(UIUtils.parseDouble1(item?.latitude),UIUtils.parseDouble1(item?.longitude))
            when (tType) {
                0 -> {
                    // Tab 0, new orders: the created time is shown relative to now.
                    helper?.setText(R.id.item_child_task_usernmae, item?.relaName)
                    helper?.setText(R.id.item_child_task_top_get_time, "下单时间:" + TimeUtils.getFriendlyTimeSpanByNow(item?.createTime))
                    helper?.setText(R.id.item_child_task_tv_distan, "${item?.distance}km")
                    var view = helper.getView<View>(R.id.item_child_task_view)
                    //首页列表页是订单显示
                    if(item?.orderType != null && item?.orderType.equals("2")) {
                        helper?.setImageResource(R.id.item_child_task_img,R.mipmap.task_service_dj)
                        helper?.setVisible(R.id.item_child_task_top_time_title,true)
                        helper?.setVisible(R.id.item_child_task_top_time,true)
                        helper?.setVisible(R.id.item_child_task_goods,false)
                        helper?.setVisible(R.id.item_child_task_goods_title,false)
                        helper?.setVisible(R.id.task_req_time_title,false)
                        helper?.setVisible(R.id.task_req_time,false)
                        helper?.setText(R.id.item_child_task_top_time,item?.reserveTime)
                        helper?.setText(R.id.item_child_task_commit,"接单")
                        helper?.setText(R.id.item_child_task_address_title,"地址:")
                        var width = resources.getDimension(R.dimen.dp_346).toInt()
                        var height = resources.getDimension(R.dimen.dp_250).toInt()
                        if (item?.orderFastFlag != null && item?.orderFastFlag.equals("0")) {
                            height = resources.getDimension(R.dimen.dp_280).toInt()
                        }
                        // New LayoutParams replace the card's old ones, so the left, right and
                        // top-below-created-time constraints and both margins must all be set
                        // again here.
                        var params = ConstraintLayout.LayoutParams(width, height)
                        params.leftToLeft = R.id.item_child_task_layout
                        params.rightToRight = R.id.item_child_task_layout
                        params.topToBottom = R.id.item_child_task_top_get_time
                        params.topMargin = resources.getDimension(R.dimen.dp_10).toInt()
                        params.bottomMargin = resources.getDimension(R.dimen.dp_10).toInt()
                        view.layoutParams = params
                        view.background = resources.getDrawable(R.drawable.layer_ffffff_2)
                    } else {
                        // Store row: the card is the shorter dp_180, with no time or goods shown
                        // and no fast-flag height change.
                        if (!com.blankj.utilcode.util.StringUtils.isEmpty(item?.storeId)
                            && !item?.storeId?.equals("-1")!!) {
                            helper?.setImageResource(R.id.item_child_task_img,R.mipmap.icon_fixedpoint)
                            helper?.setVisible(R.id.item_child_task_top_time_title,false)
                            helper?.setVisible(R.id.item_child_task_top_time,false)
                            helper?.setVisible(R.id.item_child_task_goods,false)
                            helper?.setVisible(R.id.item_child_task_goods_title,false)
                            helper?.setVisible(R.id.task_req_time_title,false)
                            helper?.setVisible(R.id.task_req_time,false)
                            helper?.setText(R.id.item_child_task_commit,"已到店")
                            helper?.setText(R.id.item_child_task_address_title,"门店:")
                            var width = resources.getDimension(R.dimen.dp_346).toInt()
                            var height = resources.getDimension(R.dimen.dp_180).toInt()
                            var params = ConstraintLayout.LayoutParams(width, height)
                            params.leftToLeft = R.id.item_child_task_layout
                            params.rightToRight = R.id.item_child_task_layout
                            params.topToBottom = R.id.item_child_task_top_get_time
                            params.topMargin = resources.getDimension(R.dimen.dp_10).toInt()
                            params.bottomMargin = resources.getDimension(R.dimen.dp_10).toInt()
                            view.layoutParams = params
                            view.background = resources.getDrawable(R.drawable.layer_ffffff_15)
                        } else {
                            helper?.setImageResource(R.id.item_child_task_img,R.mipmap.icon_door)
                            helper?.setVisible(R.id.item_child_task_top_time_title,true)
                            helper?.setVisible(R.id.item_child_task_top_time,true)
                            helper?.setVisible(R.id.item_child_task_goods,true)
                            helper?.setVisible(R.id.item_child_task_goods_title,true)
                            helper?.setVisible(R.id.task_req_time_title,false)
                            helper?.setVisible(R.id.task_req_time,false)
                            helper?.setText(R.id.item_child_task_top_time,item?.reserveTime)
                            helper?.setText(R.id.item_child_task_commit,"抢单")
                            helper?.setText(R.id.item_child_task_address_title,"地址:")
                            var width = resources.getDimension(R.dimen.dp_346).toInt()
                            var height = resources.getDimension(R.dimen.dp_250).toInt()
                            if (item?.orderFastFlag != null && item?.orderFastFlag.equals("0")) {
                                height = resources.getDimension(R.dimen.dp_280).toInt()
                            }
                            var params = ConstraintLayout.LayoutParams(width, height)
                            params.leftToLeft = R.id.item_child_task_layout
                            params.rightToRight = R.id.item_child_task_layout
                            params.topToBottom = R.id.item_child_task_top_get_time
                            params.topMargin = resources.getDimension(R.dimen.dp_10).toInt()
                            params.bottomMargin = resources.getDimension(R.dimen.dp_10).toInt()
                            view.layoutParams = params
                            view.background = resources.getDrawable(R.drawable.layer_ffffff_2)
                        }
                    }


                    // Each item's type name is followed by a space, so items A and B give "A B ".
                    // A null or empty item list shows the "未选择" placeholder instead.
                    var builder = StringBuffer()
                    if (item?.orderItemList != null){
                        item.orderItemList!!.forEach {
                            builder.append(it.itemTypeName + " ")
                        }
                    }
                    if (com.blankj.utilcode.util.StringUtils.isEmpty(builder.toString())){
                        helper?.setText(R.id.item_child_task_goods,"未选择")
                    } else {
                        helper?.setText(R.id.item_child_task_goods,builder.toString())
                    }
                    // A null orderFirstFlag compares unequal to "0", so the first-order badge is
                    // hidden.
                    if(item?.orderFirstFlag.equals("0")){
                        helper?.setVisible(R.id.item_child_first_order_img,true)
                    } else {
                        helper?.setVisible(R.id.item_child_first_order_img,false)
                    }
                    helper?.setText(R.id.item_child_task_address, item?.addressArea + item?.address)
                    // The commit button opens the get-task confirmation for this row's order.
                    helper?.setOnClickListener(R.id.item_child_task_commit){
                        showGetTaskDialog(item)
                    }
                    // The fast strip is visible only when orderFastFlag is the non-empty text "0".
                    if (!StringUtils.isEmpty(item?.orderFastFlag) && item?.orderFastFlag.equals("0")){
                        helper?.setVisible(R.id.item_child_fast_lin,true)
                    } else {
                        helper?.setVisible(R.id.item_child_fast_lin,false)
                    }

                    // Hands the holder the tab type, the order and the shared countDownMap, the
                    // map that onDestroyView walks to cancel timers.
                    helper?.bind(tType,item, countDownMap!!)
                }

                // Tab 1 uses the same three-way row split as tab 0, with different fields, and
                // adds tap, long-press, call and map handlers.
                1 -> {
                    helper?.setText(R.id.item_child_task_usernmae, item?.relaName)
                    helper?.setText(R.id.item_child_task_address, item?.addressArea + item?.address)
                    helper?.setText(R.id.item_child_task_tv_distan, "${item?.distance}km")
                    var view = helper.getView<View>(R.id.item_child_task_view)
                    if(item?.orderType != null && item?.orderType.equals("2")) {
                        helper?.setImageResource(R.id.item_child_task_img,R.mipmap.task_service_dj)
                        helper?.setVisible(R.id.item_child_task_top_time_title,true)
                        helper?.setVisible(R.id.item_child_task_top_time,true)
                        helper?.setVisible(R.id.item_child_task_mark_title,true)
                        helper?.setText(R.id.item_child_task_top_time,item?.reserveTime)
                        helper?.setVisible(R.id.item_child_task_new_bottom_left_liean,true)
                        helper?.setVisible(R.id.task_req_time_title,true)
                        helper?.setVisible(R.id.task_req_time,true)
                        var width = resources.getDimension(R.dimen.dp_346).toInt()
                        var height = resources.getDimension(R.dimen.dp_230).toInt()
                        var params = ConstraintLayout.LayoutParams(width, height)
                        params.leftToLeft = R.id.item_child_task_layout
                        params.rightToRight = R.id.item_child_task_layout
                        // Tab 1 cards constrain only left and right, and set no top constraint or
                        // margins.
                        view.layoutParams = params
                        view.background = resources.getDrawable(R.drawable.layer_ffffff_3)
                    } else {
                        // Store rows hide the time, the left bottom button, the remark and the
                        // request time, and use a dp_180 card.
                        if (!com.blankj.utilcode.util.StringUtils.isEmpty(item?.storeId)
                            && !item?.storeId?.equals("-1")!!) {
                            helper?.setImageResource(R.id.item_child_task_img,R.mipmap.icon_fixedpoint)
                            helper?.setVisible(R.id.item_child_task_top_time_title,false)
                            helper?.setVisible(R.id.item_child_task_top_time,false)
                            helper?.setVisible(R.id.item_child_task_new_bottom_left_liean,false)
                            helper?.setVisible(R.id.item_child_task_mark_title,false)
                            helper?.setVisible(R.id.item_child_task_mark,false)
                            helper?.setVisible(R.id.task_req_time_title,false)
                            helper?.setVisible(R.id.task_req_time,false)
                            var width = resources.getDimension(R.dimen.dp_346).toInt()
                            var height = resources.getDimension(R.dimen.dp_180).toInt()
                            var params = ConstraintLayout.LayoutParams(width, height)
                            params.leftToLeft = R.id.item_child_task_layout
                            params.rightToRight = R.id.item_child_task_layout
                            view.layoutParams = params
                            view.background = resources.getDrawable(R.drawable.layer_ffffff_15)
                        } else {
                            helper?.setImageResource(R.id.item_child_task_img,R.mipmap.icon_door)
                            helper?.setVisible(R.id.item_child_task_top_time_title,true)
                            helper?.setVisible(R.id.item_child_task_top_time,true)
                            helper?.setVisible(R.id.item_child_task_mark_title,true)
                            helper?.setText(R.id.item_child_task_top_time,item?.reserveTime)
                            helper?.setVisible(R.id.item_child_task_new_bottom_left_liean,true)
                            helper?.setVisible(R.id.task_req_time_title,true)
                            helper?.setVisible(R.id.task_req_time,true)
                            var width = resources.getDimension(R.dimen.dp_346).toInt()
                            var height = resources.getDimension(R.dimen.dp_230).toInt()
                            var params = ConstraintLayout.LayoutParams(width, height)
                            params.leftToLeft = R.id.item_child_task_layout
                            params.rightToRight = R.id.item_child_task_layout
                            view.layoutParams = params
                            view.background = resources.getDrawable(R.drawable.layer_ffffff_3)
                        }
                    }
                    // An empty or null remark shows the "未填写" placeholder.
                    if (com.blankj.utilcode.util.StringUtils.isEmpty(item?.remark)){
                        helper?.setText(R.id.item_child_task_mark,"未填写")
                    } else {
                        helper?.setText(R.id.item_child_task_mark,item?.remark)
                    }
                    // A tap on an orderType "2" row does nothing. Other rows open
                    // OrderServerActivity with the order under "orderBean".
                    helper?.setOnClickListener(R.id.item_child_task_view, View.OnClickListener {
                        if (item?.orderType != null && item?.orderType.equals("2")) {
                            return@OnClickListener
                        }
                        val bundle = Bundle()
                        bundle.putSerializable("orderBean", item)
                        ActivityUtils.startActivity(bundle, this@TaskChildFragment.activity,
                            OrderServerActivity::class.java)
                    })

                    // Returning true consumes the long press, so the tap listener on the same
                    // view does not also run when the finger lifts. markOrderId must be set before
                    // sysConfigOrderMark, because sysConfigOrderMarkResult reads it to build the
                    // mark window.
                    helper?.setOnLongClickListener(R.id.item_child_task_view, object: View.OnLongClickListener {
                        override fun onLongClick(v: View): Boolean {
                            markOrderId = item?.orderId
                            (presenter as TaskChildPresenterImpl).sysConfigOrderMark()
                            return true
                        }
                    })
                    // The number is only shown after confirmation. ACTION_DIAL opens the dialer
                    // with the number filled in, without placing the call.
                    helper?.setOnClickListener(R.id.item_child_task_new_bottom_right_liean,
                        View.OnClickListener {
                            ComfirmDialogHelper.build(this@TaskChildFragment.activity)
                                .setTitle("友情提示")
                                .setContent("您确定要拨打" + item?.relaPhone)
                                .setComfirmListenner {
                                    //用intent启动拨打电话
                                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item?.relaPhone))
                                    mContext.startActivity(intent)
                                }.show()
                        })
                    helper?.setOnClickListener(R.id.item_child_task_new_bottom_left_liean,
                        View.OnClickListener {
                            // Opens navigation to the order's own coordinates and address through
                            // MapUtils.
                            MapUtils.gotoMap(mContext, item.latitude, item.longitude, item.address)
                        })

                    helper?.bind(tType,item, countDownMap!!)
                }

                // Tab 2 sums each item's weight and money parsed by UIUtils.parseDouble, then
                // shows both through doubleTwoFormat. For example, weights "1.5" and "2" total 3.5
                // KG.
                2 -> {
                    var orderMoney = 0.0
                    var weight = 0.0
                    if (item?.orderItemList != null) {
                       item?.orderItemList?.forEach {
                           weight += UIUtils.parseDouble(it?.weight)
                           orderMoney += UIUtils.parseDouble(it?.money)
                       }
                    }
                    helper?.setText(R.id.item_child_task_top_time, "${UIUtils.doubleTwoFormat(weight)}KG")
                    helper?.setText(R.id.item_child_task_top_money, "${UIUtils.doubleTwoFormat(orderMoney)}元")
                    helper?.setText(R.id.item_child_task_usernmae, item?.relaName)


                    // This tab only switches the icon between store and door rows; the card layout
                    // is left as inflated.
                    if (!StringUtils.isEmpty(item?.storeId) && item?.storeId != "-1"){
                        helper?.setImageResource(R.id.item_child_task_img,R.mipmap.icon_fixedpoint)
                    } else {
                        helper?.setImageResource(R.id.item_child_task_img,R.mipmap.icon_door)
                    }



                                // Only items whose parsed weight is above 0 are listed, joined by
                                // "、" with no leading separator. For example, A weighing 2, B
                                // weighing 0 and C weighing 1 give "A、C".
                                var strBuilder = StringBuffer()
                                if (item?.orderItemList != null) {
                                    for (i in 0..item.orderItemList!!.size -1 ){
                                        if (UIUtils.parseDouble(item.orderItemList!!.get(i)?.weight) > 0){
                                            if (strBuilder.length > 0) {
                                                strBuilder.append("、" + item.orderItemList!!.get(i)?.itemTypeName)
                                            } else {
                                                strBuilder.append(item.orderItemList!!.get(i)?.itemTypeName)
                                            }
                                        }
                                    }
                                }
                                helper?.setText(R.id.item_child_task_goods, strBuilder.toString())

                                helper?.setText(R.id.item_child_task_address, item?.addressArea+item?.address)

                    // Tabs 2 and 4 pass the order under "OrderBean" to OrderDetailActivity, a
                    // different key from the "orderBean" used by the tab-1 tap and the get-task
                    // dialog.
                    helper?.setOnClickListener(R.id.item_child_task_view, View.OnClickListener {
                        val bundle = Bundle()
                        bundle.putSerializable("OrderBean", item)
                        ActivityUtils.startActivity(bundle, this@TaskChildFragment.activity,
                            OrderDetailActivity::class.java)
                    })

                }

                // Tab 3 binds no data, so its rows show only what item_child_task_wait_complete
                // contains as inflated.
                3 -> { }
                // OrderType "2" rows and door rows show the created time; store rows show
                // setReserveTimeForYear. The title is set in every branch because a reused row may
                // still carry the other title.
                4 -> {
                    if (item?.orderType != null && item?.orderType.equals("2")) {
                        helper?.setText(R.id.item_child_task_top_time_title, "创建时间")
                        helper?.setText(R.id.item_child_task_top_time, item?.createTime)
                        helper?.setImageResource(R.id.item_child_task_img, R.mipmap.task_service_dj)
                    } else if (!StringUtils.isEmpty(item?.storeId) && item?.storeId != "-1") {
                        helper?.setText(R.id.item_child_task_top_time_title, "预约时间")
                        helper?.setText(R.id.item_child_task_top_time, item?.setReserveTimeForYear)
                        helper?.setImageResource(R.id.item_child_task_img, R.mipmap.icon_fixedpoint)
                    } else {
                        helper?.setText(R.id.item_child_task_top_time_title, "创建时间")
                        helper?.setText(R.id.item_child_task_top_time, item?.createTime)
                        helper?.setImageResource(R.id.item_child_task_img, R.mipmap.icon_door)
                    }
                    // Name, address and the detail tap are set the same way for every row kind in
                    // tab 4.
                    helper?.setText(R.id.item_child_task_usernmae, item?.relaName)
                    helper?.setText(R.id.item_child_task_address, item?.addressArea + item?.address)
                    helper?.setOnClickListener(R.id.item_child_task_view, View.OnClickListener {
                        val bundle = Bundle()
                        bundle.putSerializable("OrderBean", item)
                        ActivityUtils.startActivity(bundle, this@TaskChildFragment.activity,
                            OrderDetailActivity::class.java)
                    })

                }
            }
        }
    }
}
