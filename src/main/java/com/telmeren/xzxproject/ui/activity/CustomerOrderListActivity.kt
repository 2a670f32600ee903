/*
 * Shows customer orders in a paged, pull-to-refresh list and lets the user add, edit or delete an
 * order. Refresh and load-more set pageIndex and then call loadData, which asks the presenter for
 * one page. The presenter answers through orderCustomerFindResult, which hands the page to
 * UIUtils.onRefreshOperation along with mDataList, or through showError, which rolls back a failed
 * load-more. A successful delete, or a matching TaskEvent on RxBus, runs the same page-1 refresh
 * that starts the screen.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderCustomerBean
import com.telmeren.xzxproject.bean.OrderCustomerListBean
import com.telmeren.xzxproject.bean.OrderCustomerRequestBean
import com.telmeren.xzxproject.bean.event.TaskEvent
import com.telmeren.xzxproject.presenter.CustomerOrderListContract
import com.telmeren.xzxproject.presenter.impl.CustomerOrderListPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

class CustomerOrderListActivity : BaseActivity(), View.OnClickListener,
        CustomerOrderListContract.CustomerOrderListView, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener
{

    // Set in initView. The !! uses there rely on that order.
    private var mAdapter: CustomerOrderListAdapter? = null
    // One-based page to request next. It is reset to 1 by onRefresh, raised by onLoadMoreRequested
    // and lowered again when a load-more fails.
    private var pageIndex: Int = 1
    // Sent with every request and also passed to onRefreshOperation, so both sides use the same
    // page length of 10.
    private val pageSize: Int = 10
    // This same list is given to the adapter and to UIUtils.onRefreshOperation, which fills it
    // from each result.
    var mDataList: ArrayList<OrderCustomerBean> = ArrayList<OrderCustomerBean>()

    override fun initPresenter() {
        presenter = CustomerOrderListPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_customer_order
    }

    override fun hideLoading() {
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.customer_order_add).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.recycler).setLayoutManager(LinearLayoutManager(this))
        mAdapter = CustomerOrderListAdapter(mDataList)
        findViewById<RecyclerView>(R.id.recycler).setAdapter(mAdapter)
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        // Shown by the adapter in place of rows when mDataList is empty.
        val headView:View =  LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        (headView.findViewById<View>(R.id.head_top_image) as ImageView).setImageResource(R.mipmap.icon_customer_empty)
        (headView.findViewById<View>(R.id.head_top_text) as TextView).setText("您还没有下单记录哦")
        mAdapter!!.setEmptyView(headView)

        // Posting waits until the layout is attached before showing the spinner. onRefresh is then
        // called directly to load page 1.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).post(object : Runnable {
            override fun run() {
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
                onRefresh()
            }
        })

        // The consumer property is initialised with the activity, before initView runs, so it is
        // ready for this subscription.
        RxBus.getInstance().subscribe<Any,TaskEvent>(this,TaskEvent::class.java,consumer)

    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            R.id.customer_order_add -> {
                ActivityUtils.startActivity(this@CustomerOrderListActivity, CustomerOrderAddActivity::class.java)
            }
            else -> {
            }
        }
    }

    // Reloads from page 1 so the deleted order drops out of the list.
    override fun orderCustomerDeleteResult(string: String) {
        ToastUtils.showShort("删除成功")
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).post(object : Runnable {
            override fun run() {
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
                onRefresh()
            }
        })
    }

    // The page number comes from the response rather than from pageIndex.
    override fun orderCustomerFindResult(countResponseBean: OrderCustomerListBean) {
        UIUtils.onRefreshOperation(countResponseBean.list, mDataList, countResponseBean.pageNum, this.pageSize, 1, mAdapter,
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout))
    }

    override fun onRefresh() {
        this.pageIndex = 1
        loadData()
    }

    // The index is raised before the request. If the request fails, showError lowers it again, so
    // the same page is asked for next time.
    override fun onLoadMoreRequested() {
        this.pageIndex++
        loadData()

    }

    // Each request uses the current pageIndex. The cast assumes the presenter was created in
    // initPresenter.
    fun loadData() {
        val bean =  OrderCustomerRequestBean()
        bean.pageNo = pageIndex
        bean.pageSize = pageSize
        (presenter as CustomerOrderListPresenterImpl).orderCustomerFind(bean)
    }

    // Opens the same screen used for new orders, but passes this order under the key
    // "orderCustomerBean" so that screen receives it.
    fun gotoOrderAdd(orderCustomerBean: OrderCustomerBean ) {

        val bundle = Bundle()
        bundle.putSerializable("orderCustomerBean",orderCustomerBean)
        ActivityUtils.startActivity(bundle,this@CustomerOrderListActivity, CustomerOrderAddActivity::class.java)
    }


    // The presenter call runs only after the user confirms. orderId must be non-null here, or !!
    // throws.
    fun deleteOrder(orderCustomerBean: OrderCustomerBean) {
        ComfirmDialogHelper.build(this).setTitle("友情提示").setContent("确认要删除当前订单吗？").setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner {
            override fun comfirm() {
                //删除
                (presenter as CustomerOrderListPresenterImpl).orderCustomerDelete(orderCustomerBean.orderId!!)
            }
        }).show()
    }

    // Example: if loading page 3 fails, pageIndex goes back to 2 and the adapter is marked failed.
    // The next load-more then asks for page 3 again. A refresh failure only stops the spinner.
    override fun showError(code: String?, errorMsg: String?) {
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        if (mAdapter?.isLoading == true) {
            this.pageIndex--
            mAdapter!!.loadMoreFail()
        }
        // The toast is shown only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this))
            ToastUtils.showShort(errorMsg)
    }

    override fun showLoading(s: String) {
    }

    inner class  CustomerOrderListAdapter(data: List<OrderCustomerBean>) :
            BaseQuickAdapter<OrderCustomerBean, BaseViewHolder>(R.layout.item_customer_order, data) {
        /**
         * Area and address are joined with no separator. Both click listeners are set again on
         * every bind, so they always act on the row's current item.
         */
        protected override fun convert(helper: BaseViewHolder, item: OrderCustomerBean) {
            helper.setText(R.id.item_child_task_top_time, item.relaName)
            helper.setText(R.id.item_child_task_usernmae, item.relaPhone)
            helper.setText(R.id.item_order_all_address, item.addressArea + item.address)

            helper.setOnClickListener(R.id.item_customer_delete_img, object : View.OnClickListener {
                override fun onClick(v: View) {
                    deleteOrder(item)
                }
            })
            helper.setOnClickListener(R.id.item_child_task_commit, object : View.OnClickListener {
                override fun onClick(v: View) {
                    gotoOrderAdd(item)
                }
            })
        }
    }

    // Reloads the list when a task event of type 1015 arrives
    private val consumer: Consumer<TaskEvent> = object : Consumer<TaskEvent> {
        override fun accept(o: TaskEvent) {
            if (o.type == 1015) {
                // Shows the spinner first, just as on the first load, then reloads from page 1.
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(true)
                onRefresh()
            }
        }
    }
}
