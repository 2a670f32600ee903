/*
 * Shows a paged, sortable list of customer records for the signed-in user, loaded through
 * MyCustomerListPresenterImpl once a device location is known. initView wires the header buttons,
 * the list adapter and the swipe refresh, then asks for coarse location. The first location fix
 * triggers the first refresh, and each later load sends the stored coordinates along with the
 * page, sort and filter state kept in this activity's fields. Sort and user-filter choices arrive
 * as SelectEvent objects over RxBus and reset paging to 1 before reloading. Results return through
 * the contract callbacks, which hand the response and the shared mDataList to
 * UIUtils.onRefreshOperation, and onDestroy stops location updates and drops the RxBus
 * subscription.
 */
package com.telmeren.xzxproject.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.ActivityUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.TargetInfoListBean
import com.telmeren.xzxproject.bean.UserTargetInfoRequestBean
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MyCustomerListContract
import com.telmeren.xzxproject.presenter.impl.MyCustomerListPresenterImpl
import com.telmeren.xzxproject.ui.base.ActivityCollector
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.ui.widget.CustomerOnePopWindow
import com.telmeren.xzxproject.ui.widget.CustomerTwoPopWindow
import com.telmeren.xzxproject.util.LocationUtils
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_customer_manager.*

class CustomerManagerActivity: BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MyCustomerListContract.MyCustomerListView, View.OnClickListener {

    // Latest location fix. It stays null until the first callback, and while it is null loadData
    // shows the permission dialog instead of querying.
    var aMapLocation: AMapLocation? = null
    // Assigned in initView over mDataList. showError reads its loading state to tell a failed page
    // request apart.
    private lateinit var mAdapter: MyCustomerAdapter
    // The adapter is built over this list instance, and the same instance goes to
    // UIUtils.onRefreshOperation with each result.
    var mDataList= ArrayList<TargetInfoBean>()
    // 1-based page number sent as pageNo. It is reset to 1 on refresh, sort change and user-filter
    // change, raised by one per load-more request, and lowered again when that request fails.
    private var pageIndex = 1
    // 页容量
    private val pageSize = 200
    // Created in setLocationCallBack before the permission request, so the granted callback can
    // start it. It is cleared in onDestroy.
    private var locationUtil:LocationUtils?=null
    //排序字段（1:按创建时间排序 2:按名称排序 3:按距离排序 4:按成交排序）
    private var orderType="1"
    //客户状态
    private var status:String?=null
    //查询条件（客户名称）
    private var searchName:String?=null
    // Kept so that a second tap can dismiss the open popup before a new one is built.
    var customerOnePopWindow: CustomerOnePopWindow? = null
    var customerTwoPopWindow: CustomerTwoPopWindow? = null
    // Agent user chosen in the filter popup. While it is null, only userType "6" sends its own
    // userId. Once set, its userId is sent unless it is "-1", and its mobilePhone is sent as well.
    var otherUserResponseBean: OtherUserResponseBean? = null


    override fun initPresenter() {
        presenter= MyCustomerListPresenterImpl(this)
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.order_detail_top_time).setOnClickListener(this)
        findViewById<TextView>(R.id.order_detail_center_time).setOnClickListener(this)
        findViewById<TextView>(R.id.order_detail_right_time).setOnClickListener(this)

        findViewById<ImageView>(R.id.customer_manager_add).setOnClickListener(this)

        // The agent-user filter button is visible only for userType "5", so other users never open
        // that popup.
        if (CacheManager.getInstence().loginResponsBean?.userType =="5") {
            findViewById<TextView>(R.id.order_detail_center_time).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.order_detail_center_time).visibility = View.GONE
        }


        with(swipeLayout) {
            setColorSchemeResources(R.color.colorAccent)
            setOnRefreshListener(this@CustomerManagerActivity)
        }

        val linearLayoutManager = LinearLayoutManager(this)
        recycler.layoutManager = linearLayoutManager

        // The adapter reads orderType at bind time, so after a sort change the rows are drawn in
        // the new layout on their next bind.
        mAdapter = MyCustomerAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        // Scrolling to the end calls onLoadMoreRequested, which asks for the next page.
        mAdapter.setEnableLoadMore(true)
        mAdapter.setOnLoadMoreListener(this)

        // Empty view the adapter shows when mDataList has no rows.
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        layout.findViewById<TextView>(R.id.head_top_text).text = "没有更多数据"
        mAdapter.setEmptyView(layout)

        // Must run before the permission request, because the granted callback dereferences
        // locationUtil with !!.
        setLocationCallBack()
        // Uses request code 120. On denial the spinner is stopped and the screen is closed, so no
        // load starts from a location fix.
        PermissionUtils.requestPermissions(this, 120, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), object : PermissionUtils.OnPermissionListener{
            override fun onPermissionGranted() {
                locationUtil!!.startLocate(applicationContext)
            }
            override fun onPermissionDenied(deniedPermissions: Array<String>) {
                ToastUtils.showShort("获取权限失败")
                swipeLayout.isRefreshing = false
                finish()
            }
        })
        // Events from RxBus reach consumer until onDestroy unsubscribes.
        RxBus.getInstance().subscribe(this, SelectEvent::class.java, consumer)
    }

    private fun setLocationCallBack() {
        locationUtil = LocationUtils()
        locationUtil?.setLocationCallBack(object : LocationUtils.ILocationCallBack{
            // Later fixes only replace the stored location, so the next refresh or page request
            // uses the newest coordinates without reloading on its own.
            override fun callBack(province: String?, latitude: Double, longitude: Double, aMapLocation: AMapLocation?) {
                // 首次定位成功后自动刷新列表
                if (this@CustomerManagerActivity.aMapLocation == null) {
                    this@CustomerManagerActivity.aMapLocation = aMapLocation
                    // post queues the spinner change and the refresh on the swipe layout's message
                    // queue, so both run on the main thread.
                    swipeLayout.post {
                        swipeLayout.isRefreshing = true
                        onRefresh()
                    }
                } else {
                    this@CustomerManagerActivity.aMapLocation = aMapLocation
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            //返回
            R.id.order_detail_back -> {
                finish()
            }
            //排序方式
            R.id.order_detail_top_time -> {
                // Dismisses any popup left from an earlier tap, then builds a fresh one anchored
                // under the sort button and passes it the current orderType.
                customerOnePopWindow?.let {
                    customerOnePopWindow?.dismiss()
                }
                customerOnePopWindow = CustomerOnePopWindow.build(this)
                customerOnePopWindow?.showAsDropDown(v, orderType)
            }
            //管理员需要查看代理商用户的时候有的筛选
            R.id.order_detail_center_time -> {
                // Requests the first 200 entries with extra "6" and the current user's id. The
                // list arrives in gUserOtherUserSelectResult, which opens the second popup.
                val orderRkListRequestBean = OrderRkListRequestBean()
                orderRkListRequestBean.pageNo = "1"
                orderRkListRequestBean.pageSize = "200"
                orderRkListRequestBean.extra = "6"
                orderRkListRequestBean.id  = CacheManager.getInstence().loginResponsBean?.userId
                (presenter as MyCustomerListPresenterImpl).gUserOtherUserSelect(orderRkListRequestBean)
            }
            //添加客户
            R.id.customer_manager_add -> {
                ActivityUtils.startActivity(this, CustomerAddActivity::class.java)
            }
            //搜索
            R.id.order_detail_right_time -> {
                ActivityUtils.startActivity(this, CustomerSearchActivity::class.java)
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Moves to the next page. If that request fails, showError moves it back.
        pageIndex ++
        loadData()
    }

    // Both the swipe gesture and the first location fix land here, and each restarts from page 1.
    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    // Builds one request from all current state: page, page size, status, search name,
    // coordinates, sort, the caller's userType, and a userId and mobilePhone chosen by the filter
    // rules below.
    fun loadData() {
        if (aMapLocation != null) {
            val latitude = aMapLocation!!.latitude

            val userTargetInfoRequestBean = UserTargetInfoRequestBean()

            if (otherUserResponseBean == null) {
                if (CacheManager.getInstence().loginResponsBean?.userType == "6") {
                    userTargetInfoRequestBean.userId = CacheManager.getInstence().loginResponsBean?.userId
                }
            } else {
                // A "-1" id from the popup is sent as a null userId rather than as a value.
                if (otherUserResponseBean?.userId  != "-1") {
                    userTargetInfoRequestBean.userId = otherUserResponseBean?.userId
                } else {
                    userTargetInfoRequestBean.userId = null
                }
            }
            userTargetInfoRequestBean.mobilePhone = otherUserResponseBean?.mobilePhone

            userTargetInfoRequestBean.pageNo = pageIndex.toString()
            userTargetInfoRequestBean.pageSize = pageSize.toString()
            userTargetInfoRequestBean.status = status
            userTargetInfoRequestBean.searchName = searchName

            // Double.toString gives the decimal form, so a latitude of 30.5 is sent as "30.5".
            userTargetInfoRequestBean.latitude = aMapLocation?.latitude.toString()
            userTargetInfoRequestBean.longitude = aMapLocation?.longitude.toString()
            userTargetInfoRequestBean.orderType = orderType
            userTargetInfoRequestBean.userType = CacheManager.getInstence().loginResponsBean?.userType
            (presenter as MyCustomerListPresenterImpl).userTargetInfo(userTargetInfoRequestBean)
        } else {
            // Without a location, the user gets a dialog. Confirm opens this app's system settings
            // page through its package Uri and then calls System.exit(0). Cancel calls
            // ActivityCollector.removeAllActivity(true).
            ComfirmDialogHelper.build(this).setTitle("请求提示").setContent("缺乏必要的权限:定位权限").setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner{
                override fun comfirm() {
                    Intent().let {
                        it.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        it.data = Uri.fromParts("package", packageName, null)
                        startActivity(it)
                    }
                    System.exit(0)
                }
            }).setCancelListenner(object : ComfirmDialogHelper.CancelListenner{
                override fun cancel() {
                    ActivityCollector.removeAllActivity(true)
                }
            }).show()
        }
    }

    override fun userTargetInfoResult(targetInfoListBean: TargetInfoListBean) {
        // The header count shows the response's total, not the number of rows loaded so far.
        findViewById<TextView>(R.id.customer_top_number).text = "${targetInfoListBean.total}"
        // Passes the response's pageNum and list, together with pageSize, the shared list, the
        // adapter and the swipe layout, to UIUtils.onRefreshOperation.
        UIUtils.onRefreshOperation(targetInfoListBean.list, mDataList, targetInfoListBean.pageNum, pageSize, 1, mAdapter, swipeLayout)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // A failed load-more returns the page counter to the last page that loaded.
        if (mAdapter.isLoading && pageIndex > 1) {
            pageIndex --
            mAdapter.loadMoreFail()
        }
        // The toast and the spinner stop run only when UIUtils.checkErrorLogin returns true for
        // this code and message.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    // Declared inner so that convert can read the activity's orderType and resources.
    inner class MyCustomerAdapter(data: List<TargetInfoBean>): BaseQuickAdapter<TargetInfoBean, BaseViewHolder>(R.layout.item_customer_manager_layout, data) {
        override fun convert(helper: BaseViewHolder, item: TargetInfoBean) {
            // Rows without a userName fall back to nickName passed through
            // UIUtils.base64ToNickName.
            if (StringUtils.isEmpty(item.userName)) {
                helper.setText(R.id.item_customer_top_title, UIUtils.base64ToNickName(item.nickName))
            } else {
                helper.setText(R.id.item_customer_top_title, item.userName)
            }
            helper.setText(R.id.item_customer_address, item.detailAddress)

            // The right-hand columns follow the current sort: creation time for "1", nothing for
            // "2", distance in km for "3", and registration state for "4".
            when(orderType) {
                //创建时间
                "1" -> {
                    helper.setText(R.id.item_customer_right_text, UIUtils.getDateTimeString1(item.createTime))
                    helper.setVisible(R.id.item_customer_right_two_text, false)
                    helper.setVisible(R.id.item_customer_right_text, true)
                }
                //客户名称
                "2" -> {
                    helper.setVisible(R.id.item_customer_right_two_text, false)
                    helper.setVisible(R.id.item_customer_right_text, false)
                }
                //距离
                "3" -> {
                    helper.setText(R.id.item_customer_right_text, "${item.distance}km")
                    helper.setVisible(R.id.item_customer_right_two_text, false)
                    helper.setVisible(R.id.item_customer_right_text, true)
                }
                //成交
                "4" -> {
                    // Only regsterType 1, 2 and 3 set these views. State 3 also shows sumWeight in
                    // kg after UIUtils.parseDouble.
                    when (item.regsterType) {
                        //未注册
                        1 -> {
                            helper.setText(R.id.item_customer_right_text, "未注册")
                            helper.setVisible(R.id.item_customer_right_two_text, false)
                            helper.setVisible(R.id.item_customer_right_text, true)
                        }
                        //已注册
                        2 -> {
                            helper.setText(R.id.item_customer_right_text, "已注册")
                            helper.setVisible(R.id.item_customer_right_two_text, false)
                            helper.setVisible(R.id.item_customer_right_text, true)
                        }
                        //已成交
                        3 -> {
                            helper.setText(R.id.item_customer_right_text, "已成交")
                            helper.setVisible(R.id.item_customer_right_two_text, true)
                            helper.setVisible(R.id.item_customer_right_text, true)
                            helper.setText(R.id.item_customer_right_two_text, "${UIUtils.parseDouble(item.sumWeight)}kg")
                        }
                    }
                }
            }

            // The pin icon shows only when topFlag is exactly the string "1".
            if (item.topFlag == "1") {
                helper.setVisible(R.id.item_customer_top_image, true)
            } else {
                helper.setVisible(R.id.item_customer_top_image, false)
            }

            // isMe is compared as a string, so only the exact text "true" marks a row as the
            // user's own customer.
            if (item.isMe == "true") {
                helper.setText(R.id.item_customer_user, "我自己的客户")
            } else {
                if (StringUtils.isEmpty(item.realUserName)) {
                    helper.setText(R.id.item_customer_user, "无")
                } else {
                    helper.setText(R.id.item_customer_user, "${item.realUserName}的客户")
                }
            }

            // When lastTime is empty, the time labels are hidden and the row keeps a white
            // background.
            if (StringUtils.isEmpty(item.lastTime)) {
                helper.setVisible(R.id.item_customer_time, false)
                helper.setVisible(R.id.item_customer_time_title, false)
                helper.setBackgroundColor(R.id.item_customer_layout, resources.getColor(R.color._ffffff))
            } else {
                helper.setVisible(R.id.item_customer_time, true)
                helper.setVisible(R.id.item_customer_time_title, true)
                helper.setText(R.id.item_customer_time, UIUtils.getDateTimeString1(item.lastTime))

                // 按距上次时间的长短（超过14天/7天）设置背景色
                val timeDifference = CacheManager.getInstence().serverTime + (System.currentTimeMillis() - CacheManager.getInstence().mobileTime) - TimeUtils.string2Millis(item.lastTime)
                // 14 days is 1,209,600,000 ms and 7 days is 604,800,000 ms. A lastTime 10 days
                // back gives about 864,000,000 ms, so the row gets the second colour.
                if (timeDifference > 14 * 24 * 60 * 60 * 1000) {
                    helper.setBackgroundColor(R.id.item_customer_layout, resources.getColor(R.color._fffff0f0))
                } else if (timeDifference > 7 * 24 * 60 * 60 * 1000) {
                    helper.setBackgroundColor(R.id.item_customer_layout, resources.getColor(R.color._fffff7ea))
                } else {
                    helper.setBackgroundColor(R.id.item_customer_layout, resources.getColor(R.color._ffffff))
                }
            }

            // Tapping a row opens its detail through gotoDetail.
            helper.setOnClickListener(R.id.item_customer_layout, View.OnClickListener {
                gotoDetail(item)
            })
        }
    }

    // This screen does not use these contract callbacks, so they are left empty.
    override fun userTargetInfoRecommentResult(targetInfoListBean: java.util.ArrayList<TargetInfoBean>) {

    }

    override fun gUserTargetInfoMapResult(targetInfoListBean: java.util.ArrayList<TargetInfoBean>) {

    }

    // Stops location updates and unsubscribes, so no callback or event reaches this finished
    // activity.
    override fun onDestroy() {
        super.onDestroy()
        if (locationUtil != null) {
            locationUtil!!.stopLocate()
            locationUtil = null
        }
        RxBus.getInstance().unSubcribe(this)
    }

    // Runs for each SelectEvent on RxBus. Types 5050 and 5051 act only when status is 1, while
    // 5052 reloads regardless of status and keeps the current pageIndex.
    private val consumer = Consumer<SelectEvent> { it ->
        when(it.type) {
            5050 -> {
                if (it.status == 1) {
                    // The popup index is zero-based, so index 2 gives orderType "3", the distance
                    // sort, and the header text is updated to match.
                    orderType = (it.index + 1).toString()
                    when(orderType) {
                        "1" -> {
                            findViewById<TextView>(R.id.order_detail_top_time).text = "按创建时间排序"
                        }
                        "2" -> {
                            findViewById<TextView>(R.id.order_detail_top_time).text = "按名称排序"
                        }
                        "3" -> {
                            findViewById<TextView>(R.id.order_detail_top_time).text = "按距离排序"
                        }
                        "4" -> {
                            findViewById<TextView>(R.id.order_detail_top_time).text = "按成交排序"
                        }
                    }
                    pageIndex = 1
                    loadData()
                }
            }
            5051 -> {
                if (it.status == 1) {
                    // The header shows the chosen user's name, and the bean is kept so that
                    // loadData sends its userId and mobilePhone.
                    findViewById<TextView>(R.id.order_detail_center_time).text = it.otherUserResponseBean?.name
                    otherUserResponseBean = it.otherUserResponseBean
                    pageIndex = 1
                    loadData()
                }
            }
            5052 -> {
                loadData()
            }
        }
    }

    override fun gUserOtherUserSelectResult(arrayList: OtherUserListBean) {
        // Uses the same dismiss-then-rebuild step as the sort popup. The current selection is
        // passed along with the returned list.
        customerTwoPopWindow?.let {
            customerTwoPopWindow?.dismiss()
        }
        customerTwoPopWindow = CustomerTwoPopWindow.build(this)
        customerTwoPopWindow?.showAsDropDown(findViewById<TextView>(R.id.order_detail_center_time), arrayList.list, otherUserResponseBean)
    }

    override fun gOrderTraceCreateResult(string: String) {}

    override fun hideLoading() {
    }

    override fun showLoading(s: String) {
    }

    override fun getLayoutId(): Int = R.layout.activity_customer_manager

    // Sends the row as a Serializable under the key "targetInfoBean" to CustomerShowActivity.
    internal fun gotoDetail(item: TargetInfoBean) {
        //客户详情
        Bundle().let {
            it.putSerializable("targetInfoBean", item)
            ActivityUtils.startActivity(it, this@CustomerManagerActivity, CustomerShowActivity::class.java)
        }
    }
}
