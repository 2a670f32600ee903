/*
 * Shows the user's authorized tools, grouped by category. Each refresh asks the presenter for the
 * menu. The result, userAuthMenuResult, rebuilds one titled section per category, each holding a
 * three-column grid of tool tiles. A refresh is triggered by initView, by a swipe, by a bus event
 * of type 5015, or when the fragment first becomes visible with no data yet. Tapping a tile opens
 * either a web page or an activity chosen by the tile's authCode. The RxBus subscription made in
 * initView is released in onDestroy.
 */
package com.telmeren.xzxproject.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.AuthMenuBean
import com.telmeren.xzxproject.bean.AuthMenuListBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.UserToolContract
import com.telmeren.xzxproject.presenter.impl.UserToolPresenterImpl
import com.telmeren.xzxproject.ui.activity.BaseFragmentActivity
import com.telmeren.xzxproject.ui.activity.CustomOrderManagerActivity
import com.telmeren.xzxproject.ui.activity.CustomerAddActivity
import com.telmeren.xzxproject.ui.activity.CustomerDataActivity
import com.telmeren.xzxproject.ui.activity.CustomerManagerActivity
import com.telmeren.xzxproject.ui.activity.CustomerMapActivity
import com.telmeren.xzxproject.ui.activity.CustomerOrderListActivity
import com.telmeren.xzxproject.ui.activity.CustomerShareActivity
import com.telmeren.xzxproject.ui.activity.GoodsPreiceActivity
import com.telmeren.xzxproject.ui.activity.MoneyManagerActivity
import com.telmeren.xzxproject.ui.activity.PackageManagerActivity
import com.telmeren.xzxproject.ui.activity.ReportStatisticActivity
import com.telmeren.xzxproject.ui.activity.ServiceManagerActivity
import com.telmeren.xzxproject.ui.activity.ShowGoodsPreiceActivity
import com.telmeren.xzxproject.ui.activity.SingleWebActivity
import com.telmeren.xzxproject.ui.activity.StoreKeeperDataActivity
import com.telmeren.xzxproject.ui.activity.StoreManagerActivity
import com.telmeren.xzxproject.ui.activity.TrackUserActivity
import com.telmeren.xzxproject.ui.activity.UserManagerActivity
import com.telmeren.xzxproject.ui.activity.UserVehicleActivity
import com.telmeren.xzxproject.ui.base.BaseFragment
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

/**
 * 功能工具的页面
 */
class UserToolFragment : BaseFragment(), View.OnClickListener, UserToolContract.UserToolView,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Refresh spinner. It is turned on before programmatic reloads and turned off by both the
     * result callback and the error callback.
     */
    private var swipeLayout: SwipeRefreshLayout? = null
    /**
     * Last menu list received. It stays null until the first result arrives, which is how
     * setUserVisibleHint tells whether a first load is still needed.
     */
    private var mCountResponseBean: ArrayList<AuthMenuListBean>? = null
    /**
     * Container that holds one inflated section per category. It is emptied before every rebuild.
     */
    private var user_tool_linear: LinearLayout? = null
    /**
     * Becomes true once any received tool has userType "5". The shown code never sets it back to
     * false.
     */
    private var isContainYy = false

    override fun getLayoutResource(): Int = R.layout.fragment_user_tool

    /**
     * onRefresh casts presenter to UserToolPresenterImpl, so the presenter must be this concrete
     * type.
     */
    override fun initPresenter() {
        presenter = UserToolPresenterImpl(this)
    }

    override fun initView() {
        swipeLayout = rootView.findViewById(R.id.swipeLayout)
        user_tool_linear = rootView.findViewById(R.id.user_tool_linear)
        swipeLayout?.setColorSchemeResources(R.color.colorAccent)
        swipeLayout?.setOnRefreshListener(this)
        // Starts the first load right away, without turning on the spinner.
        onRefresh()
        // Reloads are also driven by SysEvent messages handled in consumer. This subscription must
        // be matched by the unsubscribe in onDestroy.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
    }

    /**
     * This property is initialised when the fragment is constructed, so it is already set by the
     * time initView subscribes it. Only a non-null type equal to 5015 causes a reload, and it
     * shows the spinner first.
     */
    private val consumer = Consumer { sysEvent: SysEvent ->
        if (sysEvent.type != null && sysEvent.type == 5015) {
            swipeLayout?.isRefreshing = true
            onRefresh()
        }
    }

    /**
     * There are no branches other than else, so any non-null view does nothing. A null view throws
     * because of the !!.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            else -> {
            }
        }
    }

    /**
     * Stops the spinner and clears the container before rebuilding. Without the clear, each
     * refresh would stack another copy of every section. For example, two categories produce two
     * sections, each with a title and a grid.
     */
    override fun userAuthMenuResult(countResponseBean: ArrayList<AuthMenuListBean>) {
        swipeLayout?.isRefreshing = false
        user_tool_linear?.removeAllViews()
        mCountResponseBean = countResponseBean
        // An empty list takes the else branch, which shows a single placeholder message instead of
        // sections.
        if (countResponseBean.size > 0) {
            countResponseBean.forEach { item: AuthMenuListBean ->
                val inflateView = LayoutInflater.from(activity!!).inflate(
                    R.layout.layout_user_tool_linear, null
                )
                val user_tool_customer_recycler =
                    inflateView.findViewById<RecyclerView>(R.id.user_tool_customer_recycler)
                val user_tool_customer_text =
                    inflateView.findViewById<TextView>(R.id.user_tool_customer_text)
                // Three columns per row. For example, seven tools fill three rows: 3, 3 and 1.
                user_tool_customer_recycler.layoutManager = GridLayoutManager(activity!!, 3)
                user_tool_customer_text.text = item.categoryName
                // A category whose userAuth is null or empty still gets its title, but its grid is
                // left without an adapter and so shows nothing.
                if (item.userAuth != null && item.userAuth!!.size > 0) {
                    val userToolAdapter = UserToolAdapter(item.userAuth!!)
                    user_tool_customer_recycler.adapter = userToolAdapter
                    userToolAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
                    userToolAdapter.setEnableLoadMore(false)
                }
                user_tool_linear?.addView(inflateView)

                if (item.userAuth != null && item.userAuth!!.size > 0) {
                    // Keeps only the first userId seen for each userType; later tools with the
                    // same type leave the map unchanged. For example, two tools of type "5" with
                    // ids A and B leave A in the map. The !! operators throw if the map, the
                    // userType or the userId is null.
                    item.userAuth!!.forEach { bean: AuthMenuBean ->
                        if (!CacheManager.instence.userIdUserTypeMap!!.containsKey(bean.userType))
                            CacheManager.instence.userIdUserTypeMap!![bean.userType!!] = bean.userId!!
                        if (!isContainYy && bean.userType.equals("5")) {
                            isContainYy = true
                        }
                    }
                }
            }
        } else {
            val inflateView = LayoutInflater.from(activity!!).inflate(
                R.layout.layout_empty_tool_layout, null
            )
            val view = inflateView.findViewById<TextView>(R.id.head_top_text)
            view.text = "您还没有配置功能项哦!"
            user_tool_linear?.addView(inflateView)
        }
    }

    override fun userHomeBindResult(str: String) {

    }

    override fun userHomeFindResult(str: AuthMenuBean) {

    }

    /**
     * The loading callbacks do nothing here; progress is shown only through swipeLayout.
     */
    override fun showLoading(s: String) {

    }

    override fun hideLoading() {

    }

    /**
     * Always stops the spinner. The toast appears only when UIUtils.checkErrorLogin returns true
     * for this code and message.
     */
    override fun showError(code: String?, errorMsg: String?) {
        swipeLayout?.isRefreshing = false
        if (UIUtils.checkErrorLogin(code, errorMsg, activity!!)) {
            ToastUtils.showShort(errorMsg)
        }
    }

    /**
     * Requests the menu with the argument "0". The answer arrives either in userAuthMenuResult or
     * in showError.
     */
    override fun onRefresh() {
        (presenter as UserToolPresenterImpl).userAuthMenu("0")
    }

    /**
     * Loads only while no result has arrived yet, so switching back to the tab does not refetch.
     * If the view has not been built yet, swipeLayout is still null and the ?. skips the spinner.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (mCountResponseBean == null) {
                swipeLayout?.isRefreshing = true
                onRefresh()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the bus subscription made in initView, so events no longer reach this fragment
        // after it is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }

    /**
     * Declared inner so that click handlers can use the fragment's activity as the launch context.
     */
    inner class UserToolAdapter(data: List<AuthMenuBean>) :
        BaseQuickAdapter<AuthMenuBean, BaseViewHolder>(R.layout.item_user_tool_layout, data) {
        /**
         * Binds one tile: its name, an icon loaded from authIcon, the "new" badge and the click
         * action.
         */
        override fun convert(helper: BaseViewHolder, item: AuthMenuBean) {
            helper.setText(R.id.item_info_name, item.authName)
            val item_info_image = helper.getView<ImageView>(R.id.item_info_image)
            val item_user_tool_contraint =
                helper.getView<ConstraintLayout>(R.id.item_user_tool_contraint)
            ImageLoader.glideLoader(mContext, item.authIcon, item_info_image)
            // For five specific codes, the badge is shown while the matching SPUtils key reads
            // "0". A missing key defaults to "0", so the badge shows until some other value is
            // stored. For example, with no "PRICEVIEW" entry, the PRICE:VIEW tile shows its badge.
            // Every other code hides the badge explicitly, so a recycled holder cannot keep a
            // badge left over from an earlier item.
            when (item.authCode) {
                "WORK:AFTERSALE" -> {
                    if (SPUtils.getInstance().getString("WORKAFTERSALE", "0") == "0") {
                        helper.setVisible(R.id.item_info_image_new, true)
                    } else {
                        helper.setVisible(R.id.item_info_image_new, false)
                    }
                }
                "PRICE:VIEW" -> {
                    if (SPUtils.getInstance().getString("PRICEVIEW", "0") == "0") {
                        helper.setVisible(R.id.item_info_image_new, true)
                    } else {
                        helper.setVisible(R.id.item_info_image_new, false)
                    }
                }
                "WORK:ROLE" -> {
                    if (SPUtils.getInstance().getString("WORKROLE", "0") == "0") {
                        helper.setVisible(R.id.item_info_image_new, true)
                    } else {
                        helper.setVisible(R.id.item_info_image_new, false)
                    }
                }
                "WORK:LIMIT" -> {
                    if (SPUtils.getInstance().getString("WORKLIMIT", "0") == "0") {
                        helper.setVisible(R.id.item_info_image_new, true)
                    } else {
                        helper.setVisible(R.id.item_info_image_new, false)
                    }
                }
                "WORK:ORDER" -> {
                    if (SPUtils.getInstance().getString("WORKORDER", "0") == "0") {
                        helper.setVisible(R.id.item_info_image_new, true)
                    } else {
                        helper.setVisible(R.id.item_info_image_new, false)
                    }
                }
                else -> {
                    helper.setVisible(R.id.item_info_image_new, false)
                }
            }

            // A non-empty authUrl takes priority. It opens SingleWebActivity with the address
            // under the "url" key, and the return skips the code-based dispatch below.
            helper.setOnClickListener(R.id.item_info_view, View.OnClickListener {
                if (!StringUtils.isEmpty(item.authUrl)) {
                    val bundle = Bundle()
                    bundle.putString("url", item.authUrl)
                    ActivityUtils.startActivity(
                        bundle,
                        activity,
                        SingleWebActivity::class.java
                    )
                    return@OnClickListener
                }
                // Each known authCode opens a fixed activity. A code not listed here makes the tap
                // do nothing.
                when (item.authCode) {
                    "KH:ADD" -> ActivityUtils.startActivity(
                        activity,
                        CustomerAddActivity::class.java
                    )
                    "KH:MAP" -> ActivityUtils.startActivity(
                        activity,
                        CustomerMapActivity::class.java
                    )
                    "WORK:AFTERSALE" -> ActivityUtils.startActivity(
                        activity,
                        ServiceManagerActivity::class.java
                    )
                    "KH:VISIT" -> ActivityUtils.startActivity(
                        activity,
                        CustomerShareActivity::class.java
                    )
                    "PRICE:VIEW" -> ActivityUtils.startActivity(
                        activity,
                        ShowGoodsPreiceActivity::class.java
                    )
                    "WORK:ROLE" -> ActivityUtils.startActivity(
                        activity,
                        UserManagerActivity::class.java
                    )
                    "WORK:PLATFORM" -> {
                        // WORK:PLATFORM and ORDER:ORDER both open BaseFragmentActivity. They
                        // differ only in the fragment_type value passed in the bundle, here 1002.
                        val bundle = Bundle()
                        bundle.putInt("fragment_type", 1002)
                        ActivityUtils.startActivity(
                            bundle,
                            activity,
                            BaseFragmentActivity::class.java
                        )
                    }
                    "ORDER:ORDER" -> {
                        val bundle = Bundle()
                        // Same target activity as WORK:PLATFORM, but with fragment_type 1000.
                        bundle.putInt("fragment_type", 1000)
                        ActivityUtils.startActivity(
                            bundle,
                            activity,
                            BaseFragmentActivity::class.java
                        )
                    }
                    "WORK:LIMIT" -> ActivityUtils.startActivity(
                        activity,
                        PackageManagerActivity::class.java
                    )
                    "WORK:MONEY" -> ActivityUtils.startActivity(
                        activity,
                        MoneyManagerActivity::class.java
                    )
                    "WORK:ORDER" -> ActivityUtils.startActivity(
                        activity,
                        CustomOrderManagerActivity::class.java
                    )
                    "WORK:STORE" -> ActivityUtils.startActivity(
                        activity,
                        StoreManagerActivity::class.java
                    )
                    "WORK:TRACE" -> ActivityUtils.startActivity(
                        activity,
                        TrackUserActivity::class.java
                    )
                    "KH:FIND" -> ActivityUtils.startActivity(
                        activity,
                        CustomerManagerActivity::class.java
                    )
                    "WORK:VEHICLE" -> ActivityUtils.startActivity(
                        activity,
                        UserVehicleActivity::class.java
                    )
                    "SJ:USER-STATISTICS" -> ActivityUtils.startActivity(
                        activity,
                        CustomerDataActivity::class.java
                    )
                    "WP:PRICE" -> ActivityUtils.startActivity(
                        activity,
                        GoodsPreiceActivity::class.java
                    )
                    "SJ:STATISTICS" -> ActivityUtils.startActivity(
                        activity,
                        StoreKeeperDataActivity::class.java
                    )
                    "SJ:ORDER-CUSTOM" -> ActivityUtils.startActivity(
                        activity,
                        CustomerOrderListActivity::class.java
                    )
                    "REPORT:STATISTIC" -> ActivityUtils.startActivity(
                        activity,
                        ReportStatisticActivity::class.java
                    )

                }
            })
        }
    }
}
