/*
 * Provides a customer search screen that shows recommended customers and saved search history,
 * then lists matching customers near the device's location. On startup the activity asks for
 * coarse location permission, starts LocationUtils and requests up to 6 recommendations from
 * MyCustomerListPresenterImpl. Each search path (keyboard hide, editor action, tapping a
 * recommendation or history entry, clearing the query) stores the query in searchName and calls
 * onRefresh. onRefresh and onLoadMoreRequested then build a request from pageIndex, searchName and
 * the last cached AMapLocation. The presenter reports back through userTargetInfoResult or
 * showError, and the history list is written to CacheUtils on every onStop.
 */
package com.telmeren.xzxproject.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CacheUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.telmeren.xzxproject.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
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
import com.telmeren.xzxproject.util.LocationUtils
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_customer_search.*

import java.io.Serializable

class CustomerSearchActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, MyCustomerListContract.MyCustomerListView,
    View.OnClickListener {

    /**
     * Created in setLocationCallBack before the permission request, so the grant callback can
     * start locating; stopped and cleared in onDestroy.
     */
    private var locationUtil: LocationUtils? = null
    /**
     * Latest location fix from the callback. It stays null until the first fix arrives, and
     * loadData refuses to query while it is null.
     */
    private var aMapLocation: AMapLocation? = null
    private var mAdapter: MyCustomerAdapter? = null
    /**
     * Backing list owned by mAdapter; UIUtils.onRefreshOperation receives it together with the
     * adapter to fill each result page.
     */
    var mDataList: ArrayList<TargetInfoBean> = ArrayList()
    var mHistoryAdapter: MyHistoryAdapter? = null
    var mIntroAdapter: MyIntroAdapter? = null
    /**
     * One-based page number: onRefresh resets it to 1, load-more increments it, and showError
     * steps it back when a load-more fails.
     */
    private var pageIndex = 1
    private val pageSize = 200
    private var status: String? = null
    private var searchName: String? = null
    /**
     * Sort key sent with each query; MyCustomerAdapter also switches the right-hand text on it
     * ("1" shows createTime, "3" distance, "4" registration state).
     */
    private var orderType = "1"    //排序条件
    /**
     * Search history shown in recycler_history; restored from the "historyList" cache entry in
     * initView and saved back in onStop.
     */
    var mHistoryList: ArrayList<String> = ArrayList()
    var mIntroList: ArrayList<TargetInfoBean> = ArrayList()

    override fun initPresenter() {
        presenter = MyCustomerListPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_search
    }

    override fun initView() {
        try {
            // If the cache has no entry or holds something other than a list, the lookup or cast
            // throws, and the catch hides the history group instead.
            val list = CacheUtils.getInstance().getSerializable("historyList") as ArrayList<String>
            if (list.isEmpty()) {
                customer_serach_group_four.visibility = View.GONE
            } else {
                mHistoryList.addAll(list)
                customer_serach_group_four.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            customer_serach_group_four.visibility = View.GONE
        }
        order_detail_back.setOnClickListener(this)
        customer_list_center_cancel.setOnClickListener(this)
        recycler_history_delete.setOnClickListener(this)
        customer_list_center_close.setOnClickListener(this)

        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)

        // The results list is vertical, while the recommendation and history lists below use
        // three-column grids.
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = MyCustomerAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)

        // Shown by the adapter whenever mDataList is empty, including before the first search
        // result arrives.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        val topText = emptyView.findViewById<TextView>(R.id.head_top_text)
        topText.text = "没有更多数据"
        mAdapter!!.emptyView = emptyView

        recycler_intro.layoutManager = GridLayoutManager(this, 3)
        mIntroAdapter = MyIntroAdapter(mIntroList)
        recycler_intro.adapter = mIntroAdapter
        mIntroAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        recycler_history.layoutManager = GridLayoutManager(this, 3)
        mHistoryAdapter = MyHistoryAdapter(mHistoryList)
        recycler_history.adapter = mHistoryAdapter
        mHistoryAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)

        // Must run before the permission request, because onPermissionGranted dereferences
        // locationUtil with !!.
        setLocationCallBack()
        // Denying the permission closes the screen, so loadData is only reached with the
        // permission granted, though possibly before a fix exists.
        PermissionUtils.requestPermissions(this,
            120,
            arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION),
            object : PermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    locationUtil!!.startLocate(applicationContext)
                }

                override fun onPermissionDenied(deniedPermissions: Array<String>) {
                    ToastUtils.showShort("获取权限失败")
                    swipeLayout.isRefreshing = false
                    finish()
                }
            })
        // Hiding the keyboard counts as submitting the query; searchName is compared as "" when
        // null, so an untouched empty field does not trigger a search.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
            }

            override fun keyBoardHide(height: Int) {
                val currentName = customer_list_center_edit.text.toString()
                // Only a changed query is recorded and searched, e.g. typing "li" again after
                // searching "li" does nothing.
                if (currentName != (searchName ?: "")) {
                    searchName = currentName
                    mHistoryList.add(currentName)
                    mHistoryAdapter!!.notifyDataSetChanged()
                    customer_serach_group_four.visibility = View.VISIBLE
                    customer_serach_group_three.visibility = View.GONE
                    customer_serach_group_four.visibility = View.GONE
                    customer_serach_group_one.visibility = View.VISIBLE
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }

        })
        customer_list_center_edit.setOnEditorActionListener (object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                // Only reacts to action code IME_ACTION_UNSPECIFIED. Here, unlike in keyBoardHide,
                // a null searchName never equals the text, so the first action always searches.
                if (i == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    val currentName = customer_list_center_edit.text.toString()
                    if (currentName != searchName) {
                        searchName = currentName
                        mHistoryList.add(currentName)
                        mHistoryAdapter!!.notifyDataSetChanged()
                        customer_serach_group_four.visibility = View.VISIBLE
                        customer_serach_group_three.visibility = View.GONE
                        customer_serach_group_four.visibility = View.GONE
                        customer_serach_group_one.visibility = View.VISIBLE
                        swipeLayout.isRefreshing = true
                        onRefresh()
                    }
                    KeyboardUtils.hideSoftInput(customer_list_center_edit)
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search.
                return false
            }
        })
        // Registers consumer for SelectEvent; the subscription is keyed on this activity and
        // removed in onDestroy.
        RxBus.getInstance().subscribe(this, SelectEvent::class.java, consumer)
        // Recommendations are requested independently of location, page 1 with 6 items, tagged
        // with the logged-in user's type.
        val requestBean = OrderRkListRequestBean()
        requestBean.pageNo = "1"
        requestBean.pageSize = "6"
        requestBean.extra = CacheManager.getInstence().loginResponsBean?.userType
        (presenter as MyCustomerListPresenterImpl).userTargetInfoRecomment(requestBean)
    }

    /**
     * Installs the callback that caches each location fix in aMapLocation; both branches simply
     * overwrite the field with the newest fix.
     */
    private fun setLocationCallBack() {
        locationUtil = LocationUtils()
        locationUtil!!.setLocationCallBack(object : LocationUtils.ILocationCallBack {
            override fun callBack(
                addressStr: String,
                latitude: Double,
                longtitude: Double,
                aMapLocation: AMapLocation
            ) {
                if(this@CustomerSearchActivity.aMapLocation == null) {
                    this@CustomerSearchActivity.aMapLocation = aMapLocation
                }else{
                    this@CustomerSearchActivity.aMapLocation = aMapLocation
                }
            }
        })
    }

    /**
     * Back and cancel both close the screen; the close button clears the query and re-runs the
     * search with an empty name.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.order_detail_back ->{
                finish()
            }
            R.id.customer_list_center_cancel ->{
                finish()
            }
            R.id.customer_list_center_close ->{
                searchName = ""
                customer_list_center_edit.setText("")
                swipeLayout.isRefreshing = true
                onRefresh()
            }
            // The confirm callback overwrites the cached history with an empty string and empties
            // the in-memory list; onStop later writes the now-empty list back.
            R.id.recycler_history_delete ->{
                ComfirmDialogHelper.build(this).setTitle("友情提示")
                    .setContent("确认要删除搜索历史记录吗？")
                    .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
                        override fun comfirm() {
                            CacheUtils.getInstance().put("historyList", "")
                            mHistoryList.clear()
                            mHistoryAdapter!!.notifyDataSetChanged()
                            customer_serach_group_four.visibility = View.GONE
                        }
                    }).show()
            }
        }
    }

    /**
     * Advances to the next page before loading; showError undoes this if the request fails while
     * the adapter is loading more.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        loadData()
    }

    /**
     * Restarts at page 1 so the result handler can treat the response as a fresh list rather than
     * an appended page.
     */
    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    fun loadData() {
        // Without a location fix no request is sent; the dialog instead offers the app's settings
        // page or closing all activities.
        if(aMapLocation != null) {
            aMapLocation!!.getLatitude()
            val userTargetInfoRequestBean = UserTargetInfoRequestBean()
            userTargetInfoRequestBean.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
            userTargetInfoRequestBean.pageNo = pageIndex.toString()
            userTargetInfoRequestBean.pageSize = pageSize.toString()
            userTargetInfoRequestBean.status = status
            userTargetInfoRequestBean.searchName = searchName
            // Coordinates are sent as strings taken from the last fix, together with the current
            // page, size, query and sort key.
            userTargetInfoRequestBean.latitude = aMapLocation?.getLatitude().toString()
            userTargetInfoRequestBean.longitude = aMapLocation?.getLongitude().toString()
            userTargetInfoRequestBean.orderType = orderType
            userTargetInfoRequestBean.userType = CacheManager.getInstence().loginResponsBean?.userType
            (presenter as MyCustomerListPresenterImpl).userTargetInfo(userTargetInfoRequestBean)
        }else{
            ComfirmDialogHelper.build(this).setTitle("请求提示")
                .setContent("缺乏必要的权限:定位权限")
                .setComfirmListenner (object : ComfirmDialogHelper.ComfirmListenner {
                    // Opens this app's details page in system settings, then terminates the
                    // process.
                    override fun comfirm() {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", packageName, null)
                        startActivity(intent)
                        System.exit(0)
                    }

                })
                .setCancelListenner(object : ComfirmDialogHelper.CancelListenner {
                    // Cancelling closes every activity tracked by ActivityCollector.
                    override fun cancel() {
                        ActivityCollector.removeAllActivity(true)
                    }
                }).show()
        }
    }

    /**
     * Passes the returned page and its pageNum, the page size of 200 and a value of 1 to the
     * shared paging helper, along with the adapter and swipe layout.
     */
    override fun userTargetInfoResult(targetInfoListBean: TargetInfoListBean) {
        UIUtils.onRefreshOperation(targetInfoListBean.list,
            mDataList,
            targetInfoListBean.pageNum,
            pageSize,
            1,
            mAdapter,
            swipeLayout)
    }

    /**
     * An empty recommendation result hides the whole recommendation group instead of showing an
     * empty grid.
     */
    override fun userTargetInfoRecommentResult(targetInfoListBean: ArrayList<TargetInfoBean>) {
        if (targetInfoListBean.size > 0) {
            customer_serach_group_three.visibility = View.VISIBLE
            mIntroList.clear()
            mIntroList.addAll(targetInfoListBean)
            mIntroAdapter!!.notifyDataSetChanged()
        } else {
            customer_serach_group_three.visibility = View.GONE
        }
    }

    override fun showLoading(s: String) {

    }

    override fun hideLoading() {

    }

    override fun showError(code: String?, errorMsg: String?) {
        // Only a failed load-more rolls back pageIndex, e.g. a failing request for page 3 leaves
        // pageIndex at 2 so the next attempt asks for page 3 again.
        if (mAdapter?.isLoading == true) {
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
        // Shows the message and stops the refresh spinner when UIUtils.checkErrorLogin returns
        // true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    /**
     * Stops location updates and drops the RxBus subscription so neither keeps calling into a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (locationUtil != null) {
            locationUtil!!.stopLocate()
            locationUtil = null
        }
        RxBus.getInstance().unSubcribe(this)
    }

    /**
     * Reloads the current page and query when a SelectEvent of type 5052 arrives; all other types
     * are ignored.
     */
    private val consumer = Consumer<SelectEvent> {
        when (it.type) {
            5052 -> {
                loadData()
            }
            else -> {
            }
        }
    }

    /**
     * Passes the whole bean as a Serializable extra under "targetInfoBean" to
     * CustomerShowActivity.
     */
    internal fun gotoDetail(item: TargetInfoBean) {
        val bundle = Bundle()
        bundle.putSerializable("targetInfoBean", item)
        ActivityUtils.startActivity(bundle, this, CustomerShowActivity::class.java)
    }

    /**
     * Used by the recommendation and history grids. The text box is always filled, but a search
     * only runs when the item differs from the current query.
     */
    internal fun startSearch(item: String) {
        customer_list_center_edit.setText(item)
        if (item != searchName) {
            searchName = item
            // Unlike the keyboard and editor paths, this path skips adding a name that is already
            // in the history.
            if (!mHistoryList.contains(item)) {
                mHistoryList.add(item)
                mHistoryAdapter!!.notifyDataSetChanged()
            }
            customer_serach_group_four.visibility = View.VISIBLE
            customer_serach_group_three.visibility = View.GONE
            customer_serach_group_four.visibility = View.GONE
            customer_serach_group_one.visibility = View.VISIBLE
            swipeLayout.isRefreshing = true
            onRefresh()
        }
    }

    /**
     * Saves history on every stop, so removals and additions survive the next launch; the cast
     * works because mHistoryList is a java.util.ArrayList.
     */
    override fun onStop() {
        super.onStop()
        CacheUtils.getInstance().put("historyList", mHistoryList as Serializable)
    }

    /**
     * This screen needs no handling for these three presenter callbacks, so their bodies are
     * empty.
     */
    override fun gOrderTraceCreateResult(string: String) {
    }

    override fun gUserTargetInfoMapResult(targetInfoListBean: ArrayList<TargetInfoBean>) {
    }

    override fun gUserOtherUserSelectResult(arrayList: OtherUserListBean) {
    }

    /**
     * Binds a result row: the title falls back to the decoded nickName when userName is empty, and
     * the right-hand text depends on orderType.
     */
    inner class MyCustomerAdapter(data: List<TargetInfoBean>) :
        BaseQuickAdapter<TargetInfoBean, BaseViewHolder>(
            R.layout.item_customer_manager_layout,
            data
        ) {
        override fun convert(helper: BaseViewHolder, item: TargetInfoBean) {
            if (StringUtils.isEmpty(item.userName)) {
                helper.setText(
                    R.id.item_customer_top_title,
                    UIUtils.base64ToNickName(item.nickName)
                )
            } else {
                helper.setText(R.id.item_customer_top_title, item.userName)
            }
            helper.setText(R.id.item_customer_address, item.detailAddress)
            // Sort "2" hides both right-hand texts. Any value outside "1" to "4" leaves them as
            // set by the recycled view.
            when (orderType) {
                "1" ->{
                    helper.setText(R.id.item_customer_right_text, item.createTime)
                    helper.setVisible(R.id.item_customer_right_two_text, false)
                    helper.setVisible(R.id.item_customer_right_text, true)
                }
                "2" ->{
                    helper.setVisible(R.id.item_customer_right_two_text, false)
                    helper.setVisible(R.id.item_customer_right_text, false)
                }
                "3" -> {
                    // Distance is shown raw with a "km" suffix, e.g. a distance of 2.5 shows as
                    // "2.5km".
                    helper.setText(R.id.item_customer_right_text, item.distance.toString() + "km")
                    helper.setVisible(R.id.item_customer_right_two_text, false)
                    helper.setVisible(R.id.item_customer_right_text, true)
                }
                "4" ->{
                    // regsterType 1 to 3 each set a status label; only 3 also shows the second
                    // text with the parsed sumWeight in kg.
                    if (item.regsterType == 1) {
                        helper.setText(R.id.item_customer_right_text, "未注册")
                        helper.setVisible(R.id.item_customer_right_two_text, false)
                        helper.setVisible(R.id.item_customer_right_text, true)
                    }else if(item.regsterType == 2){
                        helper.setText(R.id.item_customer_right_text, "已注册")
                        helper.setVisible(R.id.item_customer_right_two_text, false)
                        helper.setVisible(R.id.item_customer_right_text, true)
                    }else if(item.regsterType == 3){
                        helper.setText(R.id.item_customer_right_text, "已成交")
                        helper.setVisible(R.id.item_customer_right_two_text, true)
                        helper.setVisible(R.id.item_customer_right_text, true)
                        helper.setText(R.id.item_customer_right_two_text, "${UIUtils.parseDouble(item.sumWeight)}kg")
                    }
                }
            }

            // topFlag and isMe are compared to the string "1", so null or any other value hides
            // the pin image or shows the other user's name.
            if(item.topFlag.equals("1")){
                helper.setVisible(R.id.item_customer_top_image, true)
            }else{
                helper.setVisible(R.id.item_customer_top_image, false)
            }
            if(item.isMe.equals("1")){
                helper.setText(R.id.item_customer_user, "我自己的客户")
            }else{
                helper.setText(R.id.item_customer_user, item.realUserName + "的客户")
            }

            // Tapping a row opens its detail screen through gotoDetail.
            helper.setOnClickListener(R.id.item_customer_layout) { gotoDetail(item) }

        }
    }

    /**
     * Recommendation cell that reuses the history layout with its delete icon hidden; tapping the
     * name searches for the same name it displays.
     */
    inner class MyIntroAdapter(data: List<TargetInfoBean>) :
        BaseQuickAdapter<TargetInfoBean, BaseViewHolder>(
            R.layout.item_customer_search_layout,
            data
        ) {
        override fun convert(helper: BaseViewHolder, item: TargetInfoBean?) {
            if (StringUtils.isEmpty(item?.userName)) {
                helper.setText(
                    R.id.item_store_user_name,
                    UIUtils.base64ToNickName(item?.nickName)
                )
            } else {
                helper.setText(R.id.item_store_user_name, item?.userName)
            }
            helper.setVisible(R.id.item_store_user_delete, false)
            // The name chosen here must match the displayed text, so the nickName fallback is
            // decoded again before calling startSearch.
            helper.setOnClickListener(R.id.item_store_user_name) {
                if (StringUtils.isEmpty(item?.userName)) {
                    val userName = UIUtils.base64ToNickName(item?.nickName)
                    startSearch(userName)
                } else {
                    startSearch(item?.userName!!)
                }
            }
        }
    }

    /**
     * History cell whose delete icon removes that entry from mHistoryList and redraws, and whose
     * name starts a search for the entry.
     */
    inner class MyHistoryAdapter(data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_customer_search_layout, data) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(R.id.item_store_user_name, item)
            helper.setOnClickListener(R.id.item_store_user_delete) {
                // remove(item) drops only the first matching entry, so if the same text was added
                // twice one copy remains.
                mHistoryList.remove(item)
                mHistoryAdapter!!.notifyDataSetChanged()
            }
            helper.setOnClickListener(R.id.item_store_user_name) { startSearch(item!!) }
        }
    }

}
