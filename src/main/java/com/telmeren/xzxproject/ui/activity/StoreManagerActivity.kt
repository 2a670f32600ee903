/*
 * Lists stores page by page with a text search, and opens StoreAddActivity to add a store or edit
 * a tapped one. Refresh, load-more, search and an RxBus event all end in loadData, which sends the
 * page number, page size and last query to the presenter. Results come back in gSysStoreListResult
 * and failures in showError. pageIndex and extra are the shared state: refresh resets the page to
 * 1, load-more advances it, and each search trigger reloads only when the typed text differs from
 * extra.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.SysStoreBean
import com.telmeren.xzxproject.bean.SysStoreListBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.presenter.StoreManagerContract
import com.telmeren.xzxproject.presenter.impl.StoreManagerPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_store_list.*

class StoreManagerActivity : BaseActivity(), StoreManagerContract.StoreManagerView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    // One-based page number sent with every request. onRefresh resets it, onLoadMoreRequested
    // advances it and showError rolls it back.
    private var pageIndex = 1
    private val pageSize = 10
    private var mAdapter: StoreManagerAdapter? = null

    // Backing list of the adapter. It is passed together with the adapter to
    // UIUtils.onRefreshOperation on each result.
    var mDataList: ArrayList<SysStoreBean> = ArrayList()

    // Last search text sent to the server. Comparing new input with it stops an unchanged query
    // from reloading.
    private var extra = ""

    override fun initPresenter() {
        presenter = StoreManagerPresenterImpl(this)
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        right_add.setOnClickListener(this)
        customer_list_center_close.setOnClickListener(this)
        customer_serach.setOnClickListener(this)

        swipeLayout.setColorSchemeResources(R.color.colorAccent)//设置刷新图标颜色
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = StoreManagerAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)//设置加载动画
        mAdapter!!.setEnableLoadMore(true)//启用加载更多
        mAdapter!!.setOnLoadMoreListener(this)//设置加载更多监听器

        //创建空视图
        val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        val tv_head_text = view.findViewById<TextView>(R.id.head_top_text)
        tv_head_text.text = "没有更多数据"
        mAdapter!!.emptyView = view


        // Hiding the keyboard also counts as a search, so text that was typed and left is applied
        // without pressing search.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
            }

            override fun keyBoardHide(height: Int) {
                val ex = customer_list_center_edit.text.toString()
                if (ex != extra) {
                    extra = ex
                    swipeLayout.isRefreshing = true //显示加载中的效果
                    onRefresh()
                }
            }
        })

        // Only editor action id 0 runs the search. Returning false leaves the event to the default
        // handling.
        customer_list_center_edit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == 0) {
                val ex = customer_list_center_edit.text.toString()
                if (ex != extra) {
                    extra = ex
                    swipeLayout.isRefreshing = true //显示加载中的效果
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(customer_list_center_edit)
            }
            false
        }

        //订阅接受刷新的信号
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)

        // Loads the first page on entry with the spinner shown. The RxBus subscription above is
        // undone in onDestroy.
        swipeLayout.isRefreshing = true //自动进入页面就显示加载中的效果
        onRefresh()
    }


    // Set during construction, so it already exists when initView subscribes it. Only event type
    // 5006 reloads from page 1, and other types are ignored.
    private val consumer = Consumer<SysEvent> { event ->
        when (event.type) {
            5006 -> {
                swipeLayout.isRefreshing = true
                onRefresh()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            //返回
            R.id.order_detail_back -> finish()
            //新增
            R.id.right_add -> ActivityUtils.startActivity(this@StoreManagerActivity, StoreAddActivity::class.java)
            //清空搜索框
            R.id.customer_list_center_close -> customer_list_center_edit.setText("")
            //搜索
            R.id.customer_serach -> {
                val ex = customer_list_center_edit.text.toString()
                if (ex != extra) {
                    extra = ex
                    swipeLayout.isRefreshing = true //显示加载中的效果
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(customer_list_center_edit)
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Advances before loading: after page 2 has loaded, this requests page 3.
        pageIndex++
        loadData()
    }

    // Restarts at page 1 but keeps the current search text in extra.
    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    fun loadData() {
        val orderRkListRequestBean = OrderRkListRequestBean()
        // The request carries numbers as strings, for example pageSize "10" and pageNo "1".
        orderRkListRequestBean.pageSize = (pageSize.toString())
        orderRkListRequestBean.pageNo = (pageIndex.toString())
        orderRkListRequestBean.extra = (extra)
        (presenter as StoreManagerPresenterImpl).gSysStoreList(orderRkListRequestBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)// 取消订阅

    }

    override fun gSysStoreListResult(countResponseBean: SysStoreListBean) {
        // Hands the new rows, the server's pageNum and the page size to the shared helper,
        // together with the list, adapter and refresh layout.
        UIUtils.onRefreshOperation(countResponseBean.list, mDataList,
                countResponseBean.pageNum, pageSize, 1, mAdapter, swipeLayout)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The spinner is stopped and the message shown only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
        // A failed load-more steps the page back so the next attempt asks for the same page.
        // Failing on page 3 leaves pageIndex at 2, and the retry requests page 3 again.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter?.loadMoreFail()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_list
    }

    override fun hideLoading() {
    }

    override fun showLoading(strMsg: String) {
    }


    // Inner class, so each row can reach the activity's resources and goUpdateStore.
    inner class StoreManagerAdapter(data: List<SysStoreBean>) : BaseQuickAdapter<SysStoreBean, BaseViewHolder>(R.layout.item_store_manager_layout, data) {

        override fun convert(helper: BaseViewHolder, item: SysStoreBean) {
            helper.setText(R.id.item_store_manager_name, item.userName)
            helper.setText(R.id.item_store_manager_phone, item.mobilePhone)
            helper.setText(R.id.item_store_manager_address, item.detailAddress)
            // Flag "0" shows the store as enabled in dark text. Any other value, including null,
            // shows it as closed in orange.
            if (item.flag == "0") {
                helper.setText(R.id.item_store_manager_statue, "已启用")
                helper.setTextColor(R.id.item_store_manager_statue, resources.getColor(R.color._333333))
            } else {
                helper.setText(R.id.item_store_manager_statue, "已关闭")
                helper.setTextColor(R.id.item_store_manager_statue, resources.getColor(R.color._ffff9e00))
            }
            helper.setOnClickListener(R.id.item_customer_layout, {
                goUpdateStore(item)
            })
        }
    }

    // Passes the tapped store as a Serializable under "sysStoreBean". The add button starts the
    // same activity with no bundle.
    internal fun goUpdateStore(sysStoreBean: SysStoreBean) {
        val bundle = Bundle()
        bundle.putSerializable("sysStoreBean", sysStoreBean)
        ActivityUtils.startActivity(bundle, this@StoreManagerActivity, StoreAddActivity::class.java)
    }
}
