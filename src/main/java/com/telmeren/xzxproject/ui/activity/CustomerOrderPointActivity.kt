/*
 * Lets the user pick another user for an order and submits that choice. initView builds the
 * adapter over mDataList and starts a refresh. onRefresh and onLoadMoreRequested only set
 * pageIndex before calling loadData, which asks the presenter for one page; gOtherUserSelectResult
 * hands the reply to UIUtils.onRefreshOperation together with mDataList and the adapter. The
 * adapter and onClick share selectIndex, so the highlighted row is the one submitted. A successful
 * submit posts a SysEvent on RxBus and closes the screen.
 */
package com.telmeren.xzxproject.ui.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderBean
import com.telmeren.xzxproject.bean.OrderPointReqBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OtherUserListBean
import com.telmeren.xzxproject.bean.OtherUserResponseBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.CustomOrderDetailContract
import com.telmeren.xzxproject.presenter.impl.CustomOrderDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.util.UIUtils

@SuppressLint("Registered")
class CustomerOrderPointActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, CustomOrderDetailContract.CustomOrderDetailView, View.OnClickListener {

    /**
     * Read once in initView; its receiver is both the id used to query users and the oldUserId
     * sent on submit.
     */
    private var orderBean: OrderBean? = null
    private var mAdapter: CustomerOrderPointAdapter? = null
    /**
     * Position in mDataList of the highlighted row; starts at 0, so the first row counts as
     * chosen, and a refresh does not reset it.
     */
    private var selectIndex = 0
    /**
     * Handed to the adapter at construction and to UIUtils.onRefreshOperation on every result, so
     * the list shown and the list submitted from are this same object.
     */
    var mDataList = arrayListOf<OtherUserResponseBean>()
    /**
     * One-based page number: set to 1 by a refresh, raised by a load-more, and lowered again in
     * showError when a load-more fails.
     */
    private var pageIndex = 1
    private val pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_order_point
    }

    override fun initPresenter() {
        presenter = CustomOrderDetailPresenterImpl(this)
    }

    override fun initView() {
        // The !! throws if the activity was started without extras; a missing key only leaves
        // orderBean null.
        orderBean = intent.extras!!.getSerializable("orderBean") as OrderBean?
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.money_manager_detail_ok).setOnClickListener(this)
        findViewById<TextView>(R.id.money_manager_detail_cancel).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        mAdapter = CustomerOrderPointAdapter(mDataList)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        //空数据提示
        val inflaterEmpty = LayoutInflater.from(this)
        val emptyView = inflaterEmpty.inflate(R.layout.layout_empty_order_layout, null)
        emptyView.findViewById<ImageView>(R.id.head_top_image).setImageResource(R.mipmap.icon_nomessage)
        val content = emptyView.findViewById<TextView>(R.id.head_top_text)
        content.text = "还没有数据哦"
        mAdapter!!.emptyView = emptyView
        // Posted so the spinner is switched on after the layout is attached; the first page then
        // loads as if the user had pulled to refresh.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).post {
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
            onRefresh()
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

    /**
     * Sends whatever pageIndex currently holds, e.g. after two load-mores the request carries
     * pageNo "3" and pageSize "10".
     */
    fun loadData() {
        val bean = OrderRkListRequestBean()
        bean.pageNo = pageIndex.toString()
        bean.pageSize = pageSize.toString()
        bean.id = orderBean?.receiver
        bean.extra = "2"
        (presenter as CustomOrderDetailPresenterImpl).gOtherUserSelect(bean)
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.money_manager_detail_ok -> {
                val bean = OrderPointReqBean()
                bean.oldUserId = orderBean?.receiver
                bean.orderId = orderBean?.orderId
                bean.orderUserId = orderBean?.createUserId
                // Returns without sending when the list is empty or selectIndex no longer points
                // inside it.
                val selected = mDataList.getOrNull(selectIndex) ?: return
                bean.userId = selected.userId
                (presenter as CustomOrderDetailPresenterImpl).gOrderPoint(bean)
            }
            R.id.money_manager_detail_cancel -> {
                finish()
            }
        }
    }

    override fun gOrderPointResult(string: String) {
        ToastUtils.showShort("操作成功")
        val bean=SysEvent();
        // Lets other RxBus subscribers that filter on this type react to the change before the
        // screen finishes.
        bean.type=5013
        RxBus.getInstance().post(bean);
        finish()
    }

    override fun gOtherUserSelectResult(otherUserListBean: OtherUserListBean) {
        UIUtils.onRefreshOperation(otherUserListBean.list, mDataList, otherUserListBean.pageNum, pageSize, 1, mAdapter!!, findViewById<SwipeRefreshLayout>(R.id.swipeLayout))
    }

    override fun showLoading(title: String) {
        LoadDialog.show(this, title)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // Only a failed load-more undoes the page step, e.g. pageIndex 3 fails, goes back to 2,
        // and the next load-more asks for page 3 again.
        if (mAdapter?.isLoading == true) {
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
        // The toast and spinner reset happen only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
    }


    inner class CustomerOrderPointAdapter(list: List<OtherUserResponseBean>) : BaseQuickAdapter<OtherUserResponseBean, BaseViewHolder>(R.layout.item_customer_point_select_layout, list) {
        override fun convert(helper: BaseViewHolder, item: OtherUserResponseBean) {
            // Each rebind compares its own position with selectIndex to choose the selected or
            // plain marker.
            if (selectIndex == helper.adapterPosition) {
                helper.setImageResource(R.id.item_store_image, R.mipmap.icon_defaultaddress)
            } else {
                helper.setImageResource(R.id.item_store_image, R.drawable.layer_d0d0d0)
            }

            helper.setText(R.id.item_store_user_name, item.name)
            helper.setText(R.id.item_store_user_phone, item.mobilePhone)
            helper.setText(R.id.item_store_user_num, "待完成 " + item.fwzNum + " ")
            helper.setOnClickListener(R.id.item_store_add_layout, View.OnClickListener {
                // Rebinding every row is what clears the marker on the previously chosen row.
                selectIndex = helper.adapterPosition
                mAdapter!!.notifyDataSetChanged()
            })
        }
    }


}
