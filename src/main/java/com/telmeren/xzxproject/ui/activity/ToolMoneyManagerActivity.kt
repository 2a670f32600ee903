/*
 * Shows a paged, searchable list of payment records of one pay type, read from the launching
 * intent, and opens a detail screen for a tapped record. Every load goes through loadData, which
 * builds a request from the current page, page size, keyword and cached login user type and hands
 * it to the presenter. The presenter answers through gPayMoneySelectResult or showError. pageIndex
 * and extra are the shared state: a refresh resets the page to 1, load-more advances it, and an
 * error on a later page steps it back. An event-bus message also forces a refresh.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.PayMoneyBean
import com.telmeren.xzxproject.bean.PayMoneyListBean
import com.telmeren.xzxproject.bean.PayMoneyRequestBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.ToolMoneyManagerContract
import com.telmeren.xzxproject.presenter.impl.ToolMoneyManagerPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_tool_money_manager_list.*

class ToolMoneyManagerActivity : BaseActivity(), ToolMoneyManagerContract.ToolMoneyManagerView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    // Created in initView over mDataList, so the adapter and the result handler work on the same
    // list object.
    private var mAdapter: StoreManagerAdapter? = null
    private var payType: Int = 0
    // Filled through the adapter's backing list by UIUtils.onRefreshOperation when results arrive.
    var mDataList: ArrayList<PayMoneyBean> = ArrayList()
    // One-based page number sent as pageNo; only onRefresh, onLoadMoreRequested and showError
    // change it.
    private var pageIndex: Int = 1
    private val pageSize: Int = 10
    // Keyword last applied to the list; the search paths compare the edit text against it so an
    // unchanged keyword does not trigger another load.
    private var extra: String = ""

    override fun initPresenter() {
        presenter = ToolMoneyManagerPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tool_money_manager_list
    }

    override fun initView() {
        val bundle = intent.extras
        // The intent must carry extras, or the non-null assertion throws before the screen is
        // built.
        payType = bundle!!.getInt("payType")
        // Only pay types 7 and 9 replace the title; any other value keeps the layout's own title.
        if (payType == 7) {
            findViewById<TextView>(R.id.order_detail_title).text = "提额审核"
        } else if (payType == 9) {
            findViewById<TextView>(R.id.order_detail_title).text = "额度恢复审核"
        }
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.right_add).setOnClickListener(this)
        findViewById<ImageView>(R.id.customer_list_center_close).setOnClickListener(this)
        findViewById<TextView>(R.id.customer_serach).setOnClickListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)

        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = StoreManagerAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)

        // Shown by the adapter when the list holds no rows.
        val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        empty.findViewById<TextView>(R.id.head_top_text).text = "没有更多数据"
        mAdapter!!.setEmptyView(empty)

        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {

            }

            // Hiding the keyboard applies the typed keyword, so a search runs even without
            // pressing the search button.
            override fun keyBoardHide(height: Int) {
                val keyword = findViewById<EditText>(R.id.customer_list_center_edit).text.toString()
                if (keyword != extra) {
                    extra = keyword
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
            }
        })
        findViewById<EditText>(R.id.customer_list_center_edit).setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_NULL) {
                val keyword = findViewById<EditText>(R.id.customer_list_center_edit).text.toString()
                if (keyword != extra) {
                    extra = keyword
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.customer_list_center_edit))
            }
            // Returning false leaves the key event for the default handling.
            false
        })
        // Subscribed with this activity as the key, which onDestroy uses to unsubscribe.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)

        // The first load runs as a refresh, with the spinner shown, before any user action.
        swipeLayout.isRefreshing = true
        onRefresh()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }
            R.id.right_add -> {
                ActivityUtils.startActivity(this@ToolMoneyManagerActivity, StoreAddActivity::class.java)
            }
            R.id.customer_serach -> {
                val keyword = findViewById<EditText>(R.id.customer_list_center_edit).text.toString()
                if (keyword != extra) {
                    extra = keyword
                    swipeLayout.isRefreshing = true
                    onRefresh()
                }
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.customer_list_center_edit))
            }
            R.id.customer_list_center_close -> {
                // Clearing the text does not reload by itself; the empty keyword is applied on the
                // next keyboard hide or search press.
                findViewById<EditText>(R.id.customer_list_center_edit).setText("")
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Advanced before the request, so a failure must roll it back; for example, a load of page
        // 2 that fails returns pageIndex to 1 in showError.
        pageIndex++
        loadData()
    }

    override fun onRefresh() {
        // A refresh always restarts from page 1 with the current keyword.
        pageIndex = 1
        loadData()
    }

    fun loadData() {
        val payMoneyRequestBean = PayMoneyRequestBean()
        payMoneyRequestBean.pageSize = pageSize.toString()
        payMoneyRequestBean.pageNo = pageIndex.toString()
        payMoneyRequestBean.keyword = extra
        payMoneyRequestBean.payType = payType.toString()
        // User type comes from the cached login response, so it reflects whoever is logged in when
        // the request is built.
        val responsBean = CacheManager.getInstence().loginResponsBean
        payMoneyRequestBean.userType = responsBean?.userType.toString()
        (presenter as ToolMoneyManagerPresenterImpl).gPayMoneySelect(payMoneyRequestBean)
    }

    override fun gPayMoneySelectResult(countResponseBean: PayMoneyListBean) {
        // The page number is taken from the response rather than pageIndex, together with the
        // fixed page size of 10 and a first-page value of 1.
        UIUtils.onRefreshOperation(countResponseBean.list, mDataList, countResponseBean.pageNum, pageSize, 1, mAdapter, swipeLayout)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // A failed first page needs no rollback; only later pages step back and mark the load-more
        // footer as failed.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter?.loadMoreFail()
        }
        // The toast and spinner reset happen only when the login check returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    inner class StoreManagerAdapter(data: List<PayMoneyBean>) : BaseQuickAdapter<PayMoneyBean, BaseViewHolder>(R.layout.item_tool_money_manager_layout, data) {
        override fun convert(helper: BaseViewHolder, item: PayMoneyBean) {
            helper.setText(R.id.item_store_manager_name, item.userName)
            helper.setText(R.id.item_store_manager_phone, item.mobilePhone)
            helper.setText(R.id.item_store_manager_time, item.createTime)

            // Statuses other than "1", "2" or "3" set neither text nor colour, so a recycled row
            // keeps whatever the previous item left there.
            when (item.status) {
                "1" -> {//待处理
                    helper.setText(R.id.item_store_manager_statue, "待处理")
                    helper.setTextColor(R.id.item_store_manager_statue, resources.getColor(R.color._ffff9e00))
                }
                "2" -> {//已审核
                    helper.setText(R.id.item_store_manager_statue, "已审核")
                    helper.setTextColor(R.id.item_store_manager_statue, resources.getColor(R.color._333333))
                }
                "3" -> {//未通过
                    helper.setText(R.id.item_store_manager_statue, "未通过")
                    helper.setTextColor(R.id.item_store_manager_statue, resources.getColor(R.color._d6542c))
                }
            }
            // The click listener is set again on every bind so it always points at the item
            // currently shown in that row.
            helper.setOnClickListener(R.id.item_customer_layout, View.OnClickListener {
                goUpdateStore(item)
            })
        }
    }

    internal fun goUpdateStore(bean: PayMoneyBean) {
        // The record is changed in place to carry this screen's pay type before being serialized
        // into the bundle for the detail activity.
        bean.payType = payType.toString()
        val bundle = Bundle()
        bundle.putSerializable("payMoneyBean", bean)
        ActivityUtils.startActivity(bundle, this, ToolMoneyManagerDetailActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscription made in initView, so the consumer no longer touches this
        // screen's views after it is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }

    override fun hideLoading() {}

    override fun showLoading(s: String) {}

    // Only event type 5009 is acted on; it reloads from page 1 with the spinner shown, and all
    // other event types are ignored.
    private val consumer = Consumer<SysEvent> { event ->
        when (event.type) {
            5009 -> {
                swipeLayout.isRefreshing = true
                onRefresh()
            }
        }
    }

}
