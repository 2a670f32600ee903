/*
 * Shows a paged list of withdrawal detail records for the user carried in the launching intent's
 * PaySelectAreaBean. Pull-to-refresh resets the page to 1 and load-more advances it. Both go
 * through loadData, which builds an OrderRkListRequestBean and asks the presenter for that page.
 * The presenter reports back through gPaySelectDetailResult, which hands the page, mDataList, the
 * adapter and the swipe layout to UIUtils.onRefreshOperation. On an error, showError steps a
 * failed load-more page back.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PaySelectAreaBean
import com.telmeren.xzxproject.bean.PaySelectDetailBean
import com.telmeren.xzxproject.bean.PaySelectDetailListBean
import com.telmeren.xzxproject.presenter.WithdrawDetailContract
import com.telmeren.xzxproject.presenter.impl.WithdrawDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.Base64Utils
import com.telmeren.xzxproject.util.UIUtils

import kotlinx.android.synthetic.main.activity_withdraw_detail.*

//提现明细列表
public class WithdrawDetailActivity : BaseActivity(), View.OnClickListener, WithdrawDetailContract.WithdrawDetailView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private var paySelectAreaBean: PaySelectAreaBean? = null
    private var mAdapter: WithdrawDetailAdapter? = null
    // One-based page number sent with each request; showError rolls it back when a later page
    // fails.
    private var pageIndex: Int = 1
    private val pageSize = 10
    override fun initPresenter() {
        presenter = WithdrawDetailPresenterImpl(this)
    }

    override fun initView() {
        // Launching without extras throws here; a missing key only yields null, and later requests
        // then carry a null id.
        paySelectAreaBean = intent.extras!!.getSerializable("paySelectAreaBean") as PaySelectAreaBean?
        order_detail_back.setOnClickListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        // The adapter is given the same mDataList instance that gPaySelectDetailResult later
        // passes to UIUtils.onRefreshOperation. mDataList is a property initializer, so it already
        // exists here although it is declared below.
        mAdapter = WithdrawDetailAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        emptyView.findViewById<ImageView>(R.id.head_top_image).setImageResource(R.mipmap.icon_nomessage)
        val tvView = emptyView.findViewById<TextView>(R.id.head_top_text)
        tvView.text = "还没有用户哦"
        mAdapter!!.setEmptyView(emptyView)
        // Posted so the spinner starts once the layout is attached. onRefresh is called directly
        // because setting isRefreshing from code does not fire the refresh listener.
        swipeLayout.post {
            swipeLayout.isRefreshing = true
            onRefresh()
        }
    }

    var mDataList = ArrayList<PaySelectDetailBean>()
    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    override fun onLoadMoreRequested() {
        // Incremented before the request; if it fails, showError decrements it, so page 2 failing
        // returns to 1 and the next load-more asks for 2 again.
        pageIndex++
        loadData()
    }

    fun loadData() {
        val orderRkListRequestBean = OrderRkListRequestBean()
        orderRkListRequestBean.pageNo = pageIndex.toString()
        orderRkListRequestBean.pageSize = pageSize.toString()
        orderRkListRequestBean.id = paySelectAreaBean?.userId
        (presenter as WithdrawDetailPresenterImpl).gPaySelectDetail(orderRkListRequestBean);
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> {
                this.finish()
            }
        }
    }

    inner class WithdrawDetailAdapter : BaseQuickAdapter<PaySelectDetailBean, BaseViewHolder> {
        constructor(data: MutableList<PaySelectDetailBean>) : super(R.layout.item_withdraw_detail_layout, data) {}

        override fun convert(helper: BaseViewHolder, item: PaySelectDetailBean) {
            var title: String? = ""
            // For userType "1" the name arrives Base64-encoded and is decoded as UTF-8 text; any
            // other or null userType shows userName as is.
            title = if (item.userType.equals("1")) {
                String(Base64Utils.decode(item.userName))
            } else {
                item.userName
            }
            helper.setText(R.id.item_message_title, "$title（${item.mobilePhone}） ")//昵称+联系方式
            helper.setText(R.id.item_message_content, item.createTime)//时间
            helper.setText(R.id.item_withdraw_money, item.money)//金额
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_detail;
    }

    override fun showError(code: String?, errorMsg: String?) {
        // Only a load-more page (above 1) is undone; a failed refresh keeps page 1.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter?.loadMoreFail()
        }
        // Toast and spinner stop happen only when UIUtils.checkErrorLogin returns true; otherwise
        // the refresh indicator is left as it was.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    override fun gPaySelectDetailResult(countResponseBean: PaySelectDetailListBean) {
        // Passes the server's pageNum, the fixed page size and 1 as the first-page number, with
        // the list, adapter and swipe layout to update.
        UIUtils.onRefreshOperation(countResponseBean.list, mDataList, countResponseBean.pageNum, pageSize, 1, mAdapter, swipeLayout)
    }

    override fun hideLoading() {
    }

    override fun showLoading(s: String) {
    }

}
