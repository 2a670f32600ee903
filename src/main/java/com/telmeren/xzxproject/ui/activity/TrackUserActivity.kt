/*
 * Shows a paged, searchable list of users that comes through the presenter, with swipe-to-refresh
 * and load-more. The search button, the keyboard's enter action and hiding the keyboard all
 * compare the edit box with `extra`, and they start a page-1 reload only when the text has
 * changed. `loadData` builds the request from `pageIndex`, `pageSize` and `extra`, and the
 * presenter answers in `gOtherUserSelectResult` or `showError`. Tapping a row opens
 * `TrackDetailActivity` with that user. On first launch, a hint popup appears once, gated by a
 * stored preference.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.StoreUserResponseBean
import com.telmeren.xzxproject.bean.UserStorageListBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.UserVehicleDetailContract
import com.telmeren.xzxproject.presenter.impl.UserVehicleDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ToastPopWindow
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_track_user.*

class TrackUserActivity : BaseActivity(), UserVehicleDetailContract.UserVehicleDetailView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    // Starts at 1. `onRefresh` resets it, `onLoadMoreRequested` increments it, and `showError`
    // decrements it after a failed load-more so that the next attempt asks for the same page
    // again.
    private var pageIndex: Int = 1
    private var mAdapter: TrackUserAdapter? = null
    private val pageSize = 100
    // The same list instance is given to the adapter and to `UIUtils.onRefreshOperation`, so the
    // adapter shows whatever that helper leaves in it.
    var mDataList: ArrayList<OtherUserResponseBean> = arrayListOf()

    override fun initPresenter() {
        presenter = UserVehicleDetailPresenterImpl(this)
    }


    override fun getLayoutId(): Int = R.layout.activity_track_user

    override fun initView() {

        order_detail_back.setOnClickListener(this)

        right_add.setOnClickListener(this)

        customer_list_center_close.setOnClickListener(this)

        customer_serach.setOnClickListener(this)

        swipeLayout.setColorSchemeResources(R.color.colorAccent)

        swipeLayout.setOnRefreshListener(this)

        recycler.layoutManager = LinearLayoutManager(this)

        mAdapter = TrackUserAdapter(mDataList)

        recycler.adapter = mAdapter

        mAdapter!!.openLoadAnimation(2)

        mAdapter!!.isEnableLoadMore = true

        mAdapter!!.setOnLoadMoreListener(this)

        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)

        emptyView.findViewById<TextView>(R.id.head_top_text).text = "没有更多数据"

        mAdapter!!.emptyView = emptyView

        // Hiding the keyboard counts as a search, but only when the text differs from the last
        // keyword sent, so closing it without editing sends no request.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {

            }

            override fun keyBoardHide(height: Int) {
                val sts =
                    findViewById<EditText>(R.id.customer_list_center_edit).text.toString()

                // For example, typing "li" and hiding the keyboard sets `extra` to "li" and
                // reloads page 1. Hiding it again while the box still reads "li" does nothing.
                if (sts != extra) {
                    extra = sts
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }
        })

        findViewById<EditText>(R.id.customer_list_center_edit).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // `IME_NULL` is the action id reported for a plain enter key. Returning false
                // afterwards leaves the event to default handling.
                if (actionId == EditorInfo.IME_NULL) {

                    val sts =
                        findViewById<EditText>(R.id.customer_list_center_edit).text.toString()

                    if (sts != extra) {
                        extra = sts
                        swipeLayout.isRefreshing = true
                        onRefresh()
                    }
                    KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.customer_list_center_edit))

                }


                return false
            }
        })

        // The spinner is shown by hand because calling `onRefresh` directly does not trigger the
        // layout's own indicator.
        swipeLayout.isRefreshing = true
        onRefresh()

        // Posting defers the popup until the title has been laid out, so `showPop` reads real
        // measured sizes instead of zero.
        order_detail_title.post {
            if (SPUtils.getInstance().getString("WORKAFTERSALE", "0") == "0") {
                showPop()
            }
        }
    }

    // Shows the hint below the title once and marks it as shown
    private fun showPop() {
        val popupWindow = ToastPopWindow(this)
        // This centres the popup under the title and shifts it 15 px right. For example, a title
        // 300 wide and a popup 200 wide give 150 − 100 + 15 = 65.
        val offsetX = order_detail_title.measuredWidth / 2 - popupWindow.width / 2 + 15
        val offsetY = order_detail_title.measuredHeight + 30
        popupWindow.showAtLocation(order_detail_title, Gravity.NO_GRAVITY, offsetX, offsetY, "可以实时查看用户反馈")
        // Storing "1" makes the check in `initView` skip the popup on every later launch.
        SPUtils.getInstance().put("WORKAFTERSALE", "1")

        // Posts a `SysEvent` of type 5015 to RxBus subscribers once the hint has been shown.
        RxBus.getInstance().post(SysEvent().apply {
            type = 5015
        })
    }

    override fun onClick(v: View?) {
        // `v!!` throws if the callback ever gets a null view.
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            R.id.customer_serach -> {
                val sts =
                    findViewById<EditText>(R.id.customer_list_center_edit).text.toString()

                if (sts != extra) {
                    extra = sts
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.customer_list_center_edit))
            }
            R.id.customer_list_center_close -> {
                // Clearing the text does not reload, so the list stays filtered until a search or
                // keyboard hide sees the change.
                findViewById<EditText>(R.id.customer_list_center_edit).setText("")
            }
            R.id.right_add -> {
                ActivityUtils.startActivity(this, StoreAddActivity::class.java)
            }
        }
    }

    override fun onLoadMoreRequested() {
        // The page number is advanced before the request is sent, and `showError` undoes this if
        // the request fails.
        pageIndex++
        loadData()
    }

    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    // Holds the keyword last sent. The three search triggers compare the edit box against it
    // before reloading.
    private var extra = ""

    fun loadData() {
        val orderRkList = OrderRkListRequestBean()
        orderRkList.pageSize = pageSize.toString()
        orderRkList.pageNo = pageIndex.toString()
        orderRkList.keyword = extra
        // The same fixed `extra` value is sent on every request, separate from the search keyword.
        orderRkList.extra = "2,6"
        (presenter as UserVehicleDetailPresenterImpl).gOtherUserSelect(orderRkList)

    }

    override fun gOtherUserSelectResult(otherUserListBean: OtherUserListBean) {
        // Shows the server's total count, not the number of rows loaded so far.
        findViewById<TextView>(R.id.customer_top_number).text = otherUserListBean.total.toString()

        // Passes the page number returned by the server, not the local `pageIndex`, together with
        // the list, the page size and the views, so the helper can decide between replacing and
        // appending rows and update the load-more and refresh state.
        UIUtils.onRefreshOperation(
            otherUserListBean.list,
            mDataList,
            otherUserListBean.pageNum,
            pageSize,
            1,
            mAdapter,
            swipeLayout
        )

    }

    override fun gUserVehicleUpdateResult(string: String) {

    }


    override fun showError(code: String?, errorMsg: String?) {
        // The adapter's `isLoading` is true only while a load-more is running. A failed refresh
        // therefore leaves `pageIndex` alone, and a failed load-more rolls back the increment and
        // marks the footer as failed.
        if (mAdapter!!.isLoading) {
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
        // The toast and the spinner reset happen only when `checkErrorLogin` returns true.
        // Otherwise the spinner is left as it is.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    override fun gUserVStorageSelectResult(userStorageListBean: UserStorageListBean) {

    }

    override fun gSysStoreSelectUserResult(countResponseBean: ArrayList<StoreUserResponseBean>) {
    }

    override fun gUserOtherUserSelect(arrayList: ArrayList<OtherUserResponseBean>) {


    }

    override fun showLoading(s: String) {

    }

    override fun hideLoading() {

    }

    // The whole user bean travels to `TrackDetailActivity` as a `Serializable` under the key
    // "otherUserResponseBean".
    private fun goUpdateStore(otherUserResponseBean: OtherUserResponseBean) {
        val bundle = Bundle()
        bundle.putSerializable("otherUserResponseBean", otherUserResponseBean)
        ActivityUtils.startActivity(bundle, this, TrackDetailActivity::class.java)
    }

    // Declared `inner` so that row clicks can call the activity's `goUpdateStore`.
    inner class TrackUserAdapter(data: List<OtherUserResponseBean>) :
        BaseQuickAdapter<OtherUserResponseBean, BaseViewHolder>(R.layout.item_track_user_layout, data) {
        override fun convert(helper: BaseViewHolder, item: OtherUserResponseBean) {

            helper.setText(R.id.item_store_manager_name, item.name)
            helper.setText(R.id.item_store_manager_phone1, "（" + item.mobilePhone + "） ")


            // Maps the user-type codes "2" to "6" to role labels. Any other value sets no label.
            when (item.userType) {
                "6" -> {
                    helper.setText(R.id.item_store_manager_usertype, "推广员")
                }
                "4" -> {
                    helper.setText(R.id.item_store_manager_usertype, "入库员")
                }
                "5" -> {
                    helper.setText(R.id.item_store_manager_usertype, "运营员")
                }
                "3" -> {
                    helper.setText(R.id.item_store_manager_usertype, "代丢员")
                }
                "2" -> {
                    helper.setText(R.id.item_store_manager_usertype, "回收员")
                }
            }
            // The listener covers the whole row layout and captures the bean bound at this
            // position.
            helper.setOnClickListener(R.id.item_customer_layout) {
                goUpdateStore(item)
            }
        }
    }
}
