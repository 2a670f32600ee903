/*
 * Lists recharge records page by page with pull-to-refresh and load-more, showing audit status,
 * recharge kind, amount, time and a proof image in each row. initView wires the views and posts
 * the first refresh; onRefresh and onLoadMoreRequested set pageIndex and then call loadData, which
 * sends only paging fields to the presenter. gPayOfflineListResult hands each page to
 * UIUtils.onRefreshOperation together with mDataList, the list backing the adapter. On error a
 * later page rolls pageIndex back before any login check, and tapping a row's image opens it in a
 * dialog.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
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
import com.telmeren.xzxproject.bean.PayOfflineListBean
import com.telmeren.xzxproject.bean.PayOfflineRequestBean
import com.telmeren.xzxproject.bean.PayOfflineSonBean
import com.telmeren.xzxproject.presenter.MoneyCzOfflineContract
import com.telmeren.xzxproject.presenter.impl.MoneyCzOfflinePresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.dialog.ShowImageDialogFragment
import com.telmeren.xzxproject.util.ImageLoader
import com.telmeren.xzxproject.util.UIUtils
import kotlinx.android.synthetic.main.activity_cz_offline.*

/**
 * 充值记录页面
 */
class MoneyCzOfflineActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, MoneyCzOfflineContract.MoneyCzOfflineView,
    View.OnClickListener {

    // Sent with every request and passed again to UIUtils.onRefreshOperation with each result.
    private val pageSize = 10  //每页显示多少条
    private var pageIndex = 1  //页码,默认为1
    private var mAdapter: MoneyOfflineAdapter? = null
    var mDataList = ArrayList<PayOfflineSonBean>()

    override fun showLoading(s: String) {

    }

    override fun hideLoading() {
    }

    // The rollback comes first here, so it happens whether or not checkErrorLogin returns true.
    override fun showError(code: String?, errorMsg: String?) {
        // Example: a failed load of page 3 sets pageIndex back to 2, so the next load-more asks
        // for page 3 again.
        if (pageIndex > 1) {
            pageIndex--
            mAdapter?.loadMoreFail()
        }
        // The toast and the spinner stop happen only when this check returns true.
        if (UIUtils.checkErrorLogin(code,errorMsg,this)){
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_cz_offline


    override fun initPresenter() {
        presenter = MoneyCzOfflinePresenterImpl(this)
    }

    override fun initView() {
        //设置点击
        order_detail_back.setOnClickListener(this)
        //设置下拉刷新进度条的颜色
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        //下拉刷新
        swipeLayout.setOnRefreshListener(this)
        //设置RecyclerView样式
        recycler.layoutManager = LinearLayoutManager(this)
        //初始化适配器
        mAdapter = MoneyOfflineAdapter(mDataList)
        recycler.adapter = mAdapter //设置适配器
//        openLoadAnimation 共有5种默认的动画效果，
//        可通过BaseQuickAdapter.SCALEIN等方式进行调用。
//        值为：1.ALPHAIN; 2.SCALEIN; 3.SLIDEIN_BOTTOM; 4.SLIDEIN_LEFT; 5.SLIDEIN_RIGHT;
        mAdapter?.openLoadAnimation(
            BaseQuickAdapter.SCALEIN
        )
        //启用加载刷新
        mAdapter?.setEnableLoadMore(true)
        //上拉加载
        mAdapter?.setOnLoadMoreListener(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.layout_empty_order_layout, null)
        layout.findViewById<ImageView>(R.id.head_top_image).setImageResource(R.mipmap.icon_nomessage)
        val mTextView = layout.findViewById<TextView>(R.id.head_top_text)
        mTextView.text = "您还没有记录哦"
        mAdapter?.emptyView = layout

        // Posted so it runs once swipeLayout is attached; the spinner is switched on and then page
        // 1 is requested.
        swipeLayout.post {
            swipeLayout.isRefreshing = true
            onRefresh()
        }
    }

    override fun onRefresh() {
        pageIndex = 1 //回到第一页重新加载
        loadData()
    }

    // Advanced before loadData reads it; showError undoes this if the request fails.
    override fun onLoadMoreRequested() {
        pageIndex++ //当前页从1变为2，即加载更多
        loadData()
    }

    fun loadData(){
        // This request carries no user fields, only pageNo and pageSize.
        var bean = PayOfflineRequestBean()
        bean.pageNo = pageIndex
        bean.pageSize = pageSize
        (presenter as MoneyCzOfflinePresenterImpl).gPayOfflineList(bean)
    }

    //点击事件
    override fun onClick(v: View?) {
        if(v!!.id==R.id.order_detail_back){
            this.finish()
        }
    }

    override fun gPayOfflineListResult(payOfflineListBean: PayOfflineListBean) {
        // The page number handed over comes from the response, not from the local pageIndex.
        UIUtils.onRefreshOperation(payOfflineListBean.list,mDataList,payOfflineListBean.pageNum,pageSize,1,mAdapter,swipeLayout)
    }

    //充值记录适配器
    inner class MoneyOfflineAdapter(data:List<PayOfflineSonBean>) :
        BaseQuickAdapter<PayOfflineSonBean, BaseViewHolder>(R.layout.item_pay_offline_layout, data){

        override fun convert(helper: BaseViewHolder, item: PayOfflineSonBean) {
            //审核状态：已审核 待审核 审核失败 状态错误
            when (item.status) {
                "3" -> {
                    helper.setText(R.id.item_message_title,"审核状态：已审核")
                }
                "5" -> {
                    helper.setText(R.id.item_message_title,"审核状态：待审核")
                }
                "6" -> {
                    helper.setText(R.id.item_message_title,"审核状态：审核失败")
                }
                else -> {
                    helper.setText(R.id.item_message_title,"审核状态：状态错误")
                }
            }
            // Only "1" is labelled offline recharge; every other value, null included, is labelled
            // online recharge.
            when (item.paySecondType) {
                "1" -> {
                    helper.setText(R.id.item_message_content,"线下充值")
                }
                else -> {
                    helper.setText(R.id.item_message_content,"线上充值")
                }
            }
            helper.setText(R.id.item_message_money,"金额："+item.money+"元")
            helper.setText(R.id.item_message_time,item.createTime.toString())
            var view = helper.getView<ImageView>(R.id.item_message_money_img)
            // Loads payImg into the row's image through the adapter's mContext.
            ImageLoader.glideLoader(mContext,item.payImg,view)
            // Set on every bind, so the listener captures the item the row is showing now rather
            // than an earlier one from a recycled holder.
            helper.setOnClickListener(R.id.item_message_money_img, object : View.OnClickListener{
                override fun onClick(v: View?) {
                    var dialogFragment = ShowImageDialogFragment()
                    val bundle = Bundle()
                    // The same payImg value used for the thumbnail is passed to the dialog under
                    // the key "string".
                    bundle.putString("string",item.payImg)
                    dialogFragment.arguments=bundle
                    // supportFragmentManager is the activity's, reachable here because the adapter
                    // is an inner class.
                    dialogFragment.show(supportFragmentManager, "ShowImageDialogFragment")
                }
            })
        }
    }
}
