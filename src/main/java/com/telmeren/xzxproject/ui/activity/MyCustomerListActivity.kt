/*
 * Shows a paged, filterable list of customers that is fetched using the device's current location.
 * initView wires the filter buttons, the search field and the list, then asks for coarse location
 * permission and starts LocationUtils. The first location fix triggers onRefresh. onRefresh and
 * onLoadMoreRequested set pageIndex and call loadData, which builds a UserTargetInfoRequestBean
 * from pageIndex, status, searchName and aMapLocation and passes it to the presenter. The
 * presenter answers through userTargetInfoResult, which merges rows into mDataList, or through
 * showError. loadData sends nothing while aMapLocation is null and opens a permission dialog
 * instead.
 */
package com.telmeren.xzxproject.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.TargetInfoBean
import com.telmeren.xzxproject.bean.TargetInfoListBean
import com.telmeren.xzxproject.bean.UserTargetInfoRequestBean
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MyCustomerListContract
import com.telmeren.xzxproject.presenter.impl.MyCustomerListPresenterImpl
import com.telmeren.xzxproject.ui.base.ActivityCollector
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.LocationUtils
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils

import kotlinx.android.synthetic.main.activity_customer_list.*

class MyCustomerListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener, MyCustomerListContract.MyCustomerListView, View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_customer_list
    }

    override fun initPresenter() {
        // loadData casts presenter back to MyCustomerListPresenterImpl, so the presenter assigned
        // here must stay of that type.
        presenter = MyCustomerListPresenterImpl(this)
    }

    // Created in setLocationCallBack before the permission request, so the non-null assertion in
    // onPermissionGranted holds; onDestroy stops it and sets it back to null.
    private var locationUtil: LocationUtils? = null
    override fun initView() {
        order_detail_back.setOnClickListener(this)
        customer_switch_all.setOnClickListener(this)
        customer_switch_no_register.setOnClickListener(this)
        customer_switch_no_order.setOnClickListener(this)
        customer_switch_has_order.setOnClickListener(this)
        customer_list_center_close.setOnClickListener(this)

        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        //实现下拉刷新的回调
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        // The adapter is built over mDataList, the same list that userTargetInfoResult hands to
        // UIUtils.onRefreshOperation along with the adapter.
        mAdapter = MyCustomerAdapter(mDataList)
        recycler.adapter = mAdapter
        //打开或关闭默认的加载动画
        mAdapter!!.openLoadAnimation(2)
        //开启上拉加载
        mAdapter!!.setEnableLoadMore(true)
        //实现上拉加载的回调
        mAdapter!!.setOnLoadMoreListener(this)
        // The empty view is inflated without a parent and its heading is replaced with a "no more
        // data" message.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        (view.findViewById(R.id.head_top_text) as TextView).setText("没有更多数据")
        mAdapter!!.setEmptyView(view)
        // Hiding the keyboard acts as a search submit, but only when the text differs from the
        // last searched text, so repeated show/hide cycles do not refetch. The refresh is posted
        // to swipeLayout so the spinner is set on its message queue before the request starts.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {

            }

            override fun keyBoardHide(height: Int) {
                val edit = customer_list_center_edit.text.toString()
                if (edit != searchName) {
                    searchName = edit
                    swipeLayout.post {
                        swipeLayout.isRefreshing = true
                        onRefresh()
                    }
                }
            }

        })
        // Must run before requestPermissions, because the granted callback dereferences
        // locationUtil.
        setLocationCallBack()
        PermissionUtils.requestPermissions(this, 120, arrayOf<String>(Manifest
                .permission.ACCESS_COARSE_LOCATION), object : PermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                locationUtil!!.startLocate(applicationContext)
            }

            // Without location permission no request can be built, so the screen closes instead of
            // waiting.
            override fun onPermissionDenied(deniedPermissions: Array<String>) {
                ToastUtils.showShort("获取权限失败")
                swipeLayout.isRefreshing = false
                finish()
            }

        })
        customer_list_center_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                // Only IME_ACTION_UNSPECIFIED is handled. Returning false lets the default editor
                // handling continue. It shares the text check with keyBoardHide: typing "abc" and
                // pressing the action key sets searchName to "abc", so the keyboard hide that
                // follows finds no change and does not refresh a second time.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    val edit = customer_list_center_edit.text.toString()
                    if (edit != searchName) {
                        searchName = edit
                        swipeLayout.post {
                            swipeLayout.isRefreshing = true
                            onRefresh()
                        }
                    }
                    KeyboardUtils.hideSoftInput(customer_list_center_edit)
                }
                return false
            }
        });
    }

    private fun setLocationCallBack() {
        locationUtil = LocationUtils()
        locationUtil!!.setLocationCallBack(object : LocationUtils.ILocationCallBack {
            override fun callBack(address: String?, longitude: Double, latitude: Double, aMapLocation: AMapLocation?) {
                // Only the first fix starts a refresh. Later fixes just replace the stored
                // location, which the next loadData and the row click handler read.
                if (this@MyCustomerListActivity.aMapLocation == null) {
                    this@MyCustomerListActivity.aMapLocation = aMapLocation
                    swipeLayout.post {
                        swipeLayout.isRefreshing = true
                        onRefresh()
                    }
                } else {
                    this@MyCustomerListActivity.aMapLocation = aMapLocation
                }
            }
        })
    }

    // Each filter button refreshes only when it changes status. null selects every customer, and
    // "1", "2" and "3" are sent as the request status; changeText then restyles the buttons.
    // Pressing the already selected filter does nothing.
    override fun onClick(p0: View?) {
        when (p0!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            R.id.customer_list_center_close -> {
                // Clearing the field does not search by itself; a new search runs only when the
                // keyboard hides or the editor action fires with text that differs from
                // searchName.
                customer_list_center_edit.setText("")
            }
            R.id.customer_switch_all -> {
                if (status != null) {
                    status = null
                    swipeLayout.isRefreshing = true
                    onRefresh()
                    changeText()
                }
            }
            R.id.customer_switch_no_register -> {
                if ("1" != status) {
                    status = "1"
                    swipeLayout.isRefreshing = true
                    onRefresh()
                    changeText()
                }
            }
            R.id.customer_switch_no_order -> {
                if ("2" != status) {
                    status = "2"
                    swipeLayout.isRefreshing = true
                    onRefresh()
                    changeText()
                }
            }

            R.id.customer_switch_has_order -> {
                if ("3" != status) {
                    status = "3"
                    swipeLayout.isRefreshing = true
                    onRefresh()
                    changeText()
                }
            }
        }
    }

    // Gives the selected filter button the layer_ffffebb5 background and _d9000000 text colour,
    // and gives the other three layer_40000000 and _d9787878. The branch is picked by status, the
    // same value the request sends.
    private fun changeText() {
        if (status == null) {
            customer_switch_all.setBackgroundResource(R.drawable.layer_ffffebb5)
            customer_switch_no_register.setBackgroundResource(R.drawable.layer_40000000)
            customer_switch_no_order.setBackgroundResource(R.drawable.layer_40000000)
            customer_switch_has_order.setBackgroundResource(R.drawable.layer_40000000)
            customer_switch_all.setTextColor(resources.getColor(R.color._d9000000))
            customer_switch_no_register.setTextColor(resources.getColor(R.color._d9787878))
            customer_switch_no_order.setTextColor(resources.getColor(R.color._d9787878))
            customer_switch_has_order.setTextColor(resources.getColor(R.color._d9787878))
        } else {
            when (status) {
                "1" -> {
                    customer_switch_no_register.setBackgroundResource(R.drawable.layer_ffffebb5)
                    customer_switch_all.setBackgroundResource(R.drawable.layer_40000000)
                    customer_switch_no_order.setBackgroundResource(R.drawable.layer_40000000)
                    customer_switch_has_order.setBackgroundResource(R.drawable.layer_40000000)
                    customer_switch_no_register.setTextColor(resources.getColor(R.color._d9000000))
                    customer_switch_all.setTextColor(resources.getColor(R.color._d9787878))
                    customer_switch_no_order.setTextColor(resources.getColor(R.color._d9787878))
                    customer_switch_has_order.setTextColor(resources.getColor(R.color._d9787878))
                }
                "2" -> {
                    customer_switch_no_order.setBackgroundResource(R.drawable.layer_ffffebb5)
                    customer_switch_no_register.setBackgroundResource(R.drawable.layer_40000000)
                    customer_switch_all.setBackgroundResource(R.drawable.layer_40000000)
                    customer_switch_has_order.setBackgroundResource(R.drawable.layer_40000000)
                    customer_switch_no_order.setTextColor(resources.getColor(R.color._d9000000))
                    customer_switch_no_register.setTextColor(resources.getColor(R.color._d9787878))
                    customer_switch_all.setTextColor(resources.getColor(R.color._d9787878))
                    customer_switch_has_order.setTextColor(resources.getColor(R.color._d9787878))
                }
                "3" -> {
                    customer_switch_has_order.setBackgroundResource(R.drawable.layer_ffffebb5)
                    customer_switch_no_register.setBackgroundResource(R.drawable.layer_40000000)
                    customer_switch_no_order.setBackgroundResource(R.drawable.layer_40000000)
                    customer_switch_all.setBackgroundResource(R.drawable.layer_40000000)
                    customer_switch_has_order.setTextColor(resources.getColor(R.color._d9000000))
                    customer_switch_no_register.setTextColor(resources.getColor(R.color._d9787878))
                    customer_switch_no_order.setTextColor(resources.getColor(R.color._d9787878))
                    customer_switch_all.setTextColor(resources.getColor(R.color._d9787878))
                }
            }
        }
    }

    var aMapLocation: AMapLocation? = null
    var mDataList = ArrayList<TargetInfoBean>()
    // One-based page counter. onLoadMoreRequested increments it before the request, and showError
    // undoes that increment.
    private var pageIndex = 1
    // Rows requested per page, sent as a string, and also passed to onRefreshOperation with each
    // result.
    private val pageSize = 200
    private var mAdapter: MyCustomerAdapter? = null
    // Starts as null, so the first keyboard hide, even with an empty field, sees "" != null and
    // triggers one refresh.
    var searchName: String? = null
    // null means no filter. Otherwise it holds "1", "2" or "3", set only by onClick.
    private var status: String? = null

    override fun gOrderTraceCreateResult(string: String) {

    }

    override fun gUserTargetInfoMapResult(targetInfoListBean: ArrayList<TargetInfoBean>) {

    }

    override fun showError(errorCode: String?, errorMsg: String?) {
        // A failed load-more rolls the counter back so the next attempt asks for the same page.
        // For example, if page 3 fails, pageIndex returns to 2, and the next onLoadMoreRequested
        // requests page 3 again. A failed refresh has pageIndex 1 and nothing to roll back.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter?.loadMoreFail()
        }
        // The toast is shown and the spinner stopped only when UIUtils.checkErrorLogin returns
        // true.
        if (UIUtils.checkErrorLogin(errorCode, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false

        }
    }

    override fun hideLoading() {
    }

    override fun showLoading(string: String) {
    }

    override fun userTargetInfoRecommentResult(targetInfoListBean: ArrayList<TargetInfoBean>) {

    }

    override fun gUserOtherUserSelectResult(arrayList: OtherUserListBean) {

    }

    // Increments first, so loadData sends the next page number.
    override fun onLoadMoreRequested() {
        pageIndex++
        loadData()
    }

    // Resets to page 1. Every filter change and search goes through here, so each one restarts
    // paging.
    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    // Used for both refresh and load-more; the only difference is pageIndex. The coordinates are
    // read from aMapLocation at call time and converted to strings.
    fun loadData() {
        if (aMapLocation != null) {
            val userTargetInfoRequestBean = UserTargetInfoRequestBean()
            userTargetInfoRequestBean.userId = CacheManager.instence.getUserId("6")
            userTargetInfoRequestBean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
            userTargetInfoRequestBean.pageNo = pageIndex.toString()
            userTargetInfoRequestBean.pageSize = pageSize.toString()
            userTargetInfoRequestBean.status = status
            userTargetInfoRequestBean.searchName = searchName
            userTargetInfoRequestBean.latitude = aMapLocation?.latitude.toString()
            userTargetInfoRequestBean.longitude = aMapLocation?.longitude.toString()
            (presenter as MyCustomerListPresenterImpl).userTargetInfo(userTargetInfoRequestBean)
        } else {
            // With no location fix, no request is sent. Confirming opens this app's system details
            // screen and then ends the process with System.exit; cancelling removes all activities
            // through ActivityCollector.
            ComfirmDialogHelper.build(this)
                    .setTitle("请求提示")
                    .setContent("缺乏必要的权限:定位权限")
                    .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                        override fun comfirm() {
                            val intent = Intent();
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            intent.data = Uri.fromParts(
                                    "package", packageName, null)
                            startActivity(intent)
                            System.exit(0)
                        }
                    })
                    .setCancelListenner(object : ComfirmDialogHelper.CancelListenner {
                        override fun cancel() {
                            ActivityCollector.removeAllActivity(true)
                        }
                    })
                    .show()
        }
    }

    // Passes the returned rows, the response's pageNum, pageSize, the constant 1, the adapter and
    // swipeLayout to the shared helper that updates mDataList and the list state.
    override fun userTargetInfoResult(targetInfoListBean: TargetInfoListBean) {
        UIUtils.onRefreshOperation(targetInfoListBean.list, this@MyCustomerListActivity.mDataList
                , targetInfoListBean.pageNum, pageSize, 1, mAdapter, swipeLayout)
    }

    inner class MyCustomerAdapter(data: List<TargetInfoBean>) : BaseQuickAdapter<TargetInfoBean
            , BaseViewHolder>(R.layout.item_customer_layout, data) {

        // Binds one customer row. Name, creation time and mobile number are always set. The badge
        // and avatar depend on regsterType.
        override fun convert(helper: BaseViewHolder, item: TargetInfoBean) {
            val view = helper.getView<ImageView>(R.id.item_message_img)
            helper.setText(R.id.item_message_title, item.userName)
            helper.setText(R.id.item_message_time, item.createTime)
            helper.setText(R.id.item_message_content, item.mobile)
            // Row views are recycled. For type 1, the badge is hidden and any image Glide loaded
            // into the ImageView for an earlier row is cleared, so that picture does not carry
            // over. A value other than 1, 2 or 3 changes neither the badge nor the image.
            when (item.regsterType) {
                //用户状态:1.未注册2.已注册3.已成交
                1 -> {
                    helper.setVisible(R.id.item_message_register, false)
                    Glide.with(this@MyCustomerListActivity).clear(view)
                }

                2 -> {
                    helper.setVisible(R.id.item_message_register, true)
                    helper.setText(R.id.item_message_register, "已注册")
                    ImageLoader.glideLoader(this@MyCustomerListActivity, item.picture, view)
                }

                3 -> {
                    helper.setVisible(R.id.item_message_register, true)
                    helper.setText(R.id.item_message_register, "已成交")
                    ImageLoader.glideLoader(this@MyCustomerListActivity, item.picture, view)
                }
            }
            // Opens CustomerDetailActivity with the row's bean and the current coordinates. The
            // coordinates come from aMapLocation when the row is clicked, not when it was bound.
            helper.setOnClickListener(R.id.item_customer_layout, object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val bundle = Bundle()
                    bundle.putSerializable("targetInfoBean", item)
                    bundle.putDouble("lat", aMapLocation!!.latitude)
                    bundle.putDouble("lng", aMapLocation!!.longitude)
                    ActivityUtils.startActivity(bundle, this@MyCustomerListActivity, CustomerDetailActivity::class.java)
                }

            })
        }

    }

    // Stops location updates and drops the helper so no further callbacks reach this finished
    // activity.
    override fun onDestroy() {
        super.onDestroy()
        if (null != locationUtil) {
            locationUtil!!.stopLocate()
            locationUtil = null
        }
    }
}
