/*
 * Shows the recycle orders for one storage id in a pull-to-refresh list. initView builds the list
 * and adapter, then posts a first refresh that asks the presenter for orders. The presenter
 * answers through orderRecycleDetailResult or showError. A refresh resets pageIndex to 1 and
 * load-more raises it by one. Each result goes to UIUtils.onRefreshOperation together with
 * mDataList, pageIndex, pageSize, the adapter and the swipe layout. The inner adapter formats each
 * row and decodes the creator name from Base64.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRecycleBean
import com.telmeren.xzxproject.presenter.OrderRecycleListContract
import com.telmeren.xzxproject.presenter.impl.OrderRecycleListPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.Base64Utils
import com.telmeren.xzxproject.util.UIUtils

import java.util.ArrayList

import kotlin.text.Charsets

import kotlinx.android.synthetic.main.activity_message.*

class OrderRecycleListActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OrderRecycleListContract.OrderRecycleListView, View.OnClickListener {

    private var mAdapter: OrderRecycleAdapter? = null
    // Read from the intent extras in initView; loadData asserts it is non-null, so an intent
    // without "storegeId" makes the first refresh throw.
    private var storegeId: String? = null
    // The same list object is given to the adapter at construction and to onRefreshOperation with
    // every result.
    var mDataList: ArrayList<OrderRecycleBean> = ArrayList()

    //分页的参数
    private var pageIndex = 1
    private val pageSize = 10

    override fun initPresenter() {
        presenter = OrderRecycleListPresenterImpl(this)
    }

    override fun initView() {
        order_detail_title.text = "回收订单"

        order_detail_back.setOnClickListener(this)

        storegeId = intent.extras?.getString("storegeId")

        //给下拉刷新控件设置颜色
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)

        //recyclerView相关设置
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = OrderRecycleAdapter(mDataList)
        recycler.adapter = mAdapter

        mAdapter!!.openLoadAnimation(2)
        mAdapter!!.setEnableLoadMore(false)

        // Posting runs after the view is laid out, so the refresh spinner appears before the first
        // request starts.
        swipeLayout.post {
            swipeLayout.isRefreshing = true
            onRefresh()
        }
    }

    override fun onRefresh() {
        // A pull-to-refresh always restarts paging from page 1.
        pageIndex = 1
        loadData()
    }


    override fun onLoadMoreRequested() {
        pageIndex += 1
        loadData()
    }

    fun loadData() {
        (presenter as OrderRecycleListPresenterImpl).orderRecycleDetail(storegeId!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun onClick(v: View?){
        when(v!!.id){
            R.id.order_detail_back ->finish()
        }
    }

    override fun orderRecycleDetailResult(arrays: ArrayList<OrderRecycleBean>) {
        UIUtils.onRefreshOperation(arrays, mDataList, pageIndex, pageSize, 1, mAdapter, swipeLayout)
    }

    // Clears the spinner so a failed request does not leave it running.
    override fun showError(code: String?, errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
        swipeLayout.isRefreshing = false
    }


    inner class OrderRecycleAdapter(data: List<OrderRecycleBean>) : BaseQuickAdapter<OrderRecycleBean, BaseViewHolder>(R.layout.item_recycle_list_layout, data) {

        override fun convert(helper: BaseViewHolder, item: OrderRecycleBean) {
            // The unit count is shown only when amount parses above zero, e.g. "3" gives
            // "回收数量：3台"; a null amount or "0" drops that part.
            if (item.amount != null && UIUtils.parseDouble(item.amount) > 0) {
                helper.setText(R.id.item_recycle_title, "回收重量：${UIUtils.parseDouble(item.weight)}kg 回收数量：${UIUtils.parseDouble(item.amount).toInt()}台 回收金额：¥${UIUtils.parseDouble(item.money)}元 ")
            } else {
                helper.setText(R.id.item_recycle_title, "回收重量：${UIUtils.parseDouble(item.weight)}kg 回收金额：¥${UIUtils.parseDouble(item.money)}元 ")
            }
            helper.setText(R.id.item_recycle_goods_name, "回收物品：${item.itemTypeName}")
            //创建人姓名需Base64解码
            val s = if(!StringUtils.isEmpty(item.createUserName)) String(Base64Utils.decode(item.createUserName),Charsets.UTF_8) else ""
            // An empty creator name, or one that decodes to empty text, is shown as 无.
            helper.setText(R.id.item_recycle_customer_user_name, "客户姓名：" + (if(StringUtils.isEmpty(s)) "无" else s))
            helper.setText(R.id.item_recycle_user_name, "回收员姓名：" + (if(!StringUtils.isEmpty(item.receiverName)) item.receiverName else "无"))
            helper.setText(R.id.item_recycle_user_address, "地址：${item.address}")
        }
    }

    // Left empty; the swipe layout spinner is the only progress indicator.
    override fun showLoading(s: String) {
    }

    override fun hideLoading() {
    }


}
