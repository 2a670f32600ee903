/*
 * Shows a paged list of quota records under a header that displays balance and quota figures, and
 * lets the user apply for quota recovery. initView builds the adapter and header, then posts the
 * first refresh. onRefresh and onLoadMoreRequested set pageIndex and call loadData, which sends
 * the presenter requests. The presenter's result callbacks fill the list and the header.
 * pageIndex, mDataList and headView are shared between these paths, and showError rolls pageIndex
 * back when a load-more fails.
 */
package com.telmeren.xzxproject.ui.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.OrderStorageRkBean
import com.telmeren.xzxproject.bean.OrderStorageRkListBean
import com.telmeren.xzxproject.bean.RkWalletBean
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MyRkMoneyContract
import com.telmeren.xzxproject.presenter.impl.MyRkMoneyPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.widget.ComfirmDialogHelper
import com.telmeren.xzxproject.util.UIUtils
import kotlinx.android.synthetic.main.activity_my_rk_money.*
import kotlinx.android.synthetic.main.layout_money_rk_header.view.*

class MyRkMoneyActivity: BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, MyRkMoneyContract.MyRkMoneyView, View.OnClickListener{

    // Inflated in initView. Every result callback dereferences it with !!, so they rely on
    // initView having run first.
    private var headView: View? = null
    private var mAdapter: MyMoneyAdapter? = null
    private var mMoneyResponseBean: MyMoneyResponseBean? = null
    // This is the same list instance the adapter holds, and it is handed to
    // UIUtils.onRefreshOperation together with the adapter.
    var mDataList = ArrayList<OrderStorageRkBean>()
    // Starts at 1. onRefresh resets it, onLoadMoreRequested increments it, and showError
    // decrements it after a failed load-more.
    private var pageIndex = 1
    private val pageSize = 100

    override fun initPresenter() {
        presenter = MyRkMoneyPresenterImpl(this)
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = MyMoneyAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        mAdapter!!.setEnableLoadMore(false)

        // Inflated with no parent and added as the adapter header, so it scrolls with the records.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_money_rk_header, null)
        headView!!.header_top_cz.setOnClickListener(this)
        headView!!.header_top_tx.setOnClickListener(this)
        // The top-left header entry is relabelled as the recovery button, and its icon is hidden.
        headView!!.header_top_cz.text = "额度恢复"
        headView!!.header_top_cz_img.visibility = View.GONE
        val loginBean = CacheManager.getInstence().loginResponsBean
        // Only userType "7" sees the second recovery button. For everyone else it is GONE, so the
        // header_top_tx branch in onClick cannot be reached.
        if (loginBean?.userType == "7"){
            headView!!.header_top_tx.visibility = View.VISIBLE
            headView!!.header_top_tx_img.visibility = View.GONE
            headView!!.header_top_tx.text = "打包站额度恢复申请"
        }else{
            headView!!.header_top_tx.visibility = View.GONE
            headView!!.header_top_tx_img.visibility = View.GONE
        }
        mAdapter!!.addHeaderView(headView)

        // Posting defers the first load until the layout is attached, so the refresh spinner is
        // visible while data arrives.
        swipeLayout.post {
            swipeLayout.isRefreshing = true
            onRefresh()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_rk_money
    }

    override fun showLoading(s: String) {

    }

    override fun hideLoading() {

    }

    // For types "7" and "8", queryMyMoneyResult fills the two top header lines, so only the centre
    // values are set here. Other users get usedLimit and availableLimit in those lines.
    override fun orderRkWalletResult(rkWalletBean: RkWalletBean) {
        if (CacheManager.getInstence().loginResponsBean?.userType == "7"
            || CacheManager.getInstence().loginResponsBean?.userType == "8"){
            headView!!.header_center_violet_content.text = "${rkWalletBean.allPay}"
            headView!!.header_center_blue_content.text = "${rkWalletBean.availableLimit}"
        }else{
            headView!!.head_top_tx_money.text = "已使用额度:${rkWalletBean.usedLimit}"
            headView!!.head_top_ky_money.text = "可用额度:${rkWalletBean.availableLimit}"
            headView!!.header_center_violet_content.text = "${rkWalletBean.allPay}"
            headView!!.header_center_blue_content.text = "${rkWalletBean.availableLimit}"
        }
    }

    // The returned string is unused. The screen reloads from page 1 so the list and header show
    // the state after the application.
    override fun orderStorageRkRecoveryResult(string: String) {
        ToastUtils.showShort("额度恢复申请提交成功")
        swipeLayout.isRefreshing = true
        onRefresh()
    }

    override fun orderPacksiteStorageRkRecoveryResult(string: String) {
        ToastUtils.showShort("额度恢复申请提交成功")
        swipeLayout.isRefreshing = true
        onRefresh()
    }

    // The response's own pageNum is passed rather than pageIndex, along with pageSize, to decide
    // how the list is updated.
    override fun orderStorageRkListResult(arrayList: OrderStorageRkListBean) {
        UIUtils.onRefreshOperation(arrayList.list, mDataList, arrayList.pageNum, pageSize, 1, mAdapter, swipeLayout)
    }

    // Rolling back keeps a retry on the same page. For example, if page 3 fails, pageIndex drops
    // to 2, and the next load-more asks for 3 again.
    override fun showError(code: String?, errorMsg: String?) {
        if (mAdapter?.isLoading == true) {
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
        // The toast is shown and the spinner stopped only when checkErrorLogin returns true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)){
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.order_detail_back ->{
                finish()
            }
            // The presenter is only called after the user confirms in the dialog. It is cast to
            // the concrete implementation to reach its request methods.
            R.id.header_top_cz->{
                ComfirmDialogHelper.build(this).setTitle("提示").setContent("是否确认恢复额度?")
                    .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner{
                        override fun comfirm() {
                            (presenter as MyRkMoneyPresenterImpl).orderStorageRkRecovery()
                        }
                    }).show()
            }
            R.id.header_top_tx ->{//打包站申请恢复额度
                ComfirmDialogHelper.build(this).setTitle("提示").setContent("是否确认恢复打包站额度?")
                    .setComfirmListenner(object : ComfirmDialogHelper.ComfirmListenner{
                        override fun comfirm() {
                            (presenter as MyRkMoneyPresenterImpl).orderPacksiteStorageRkRecovery()
                        }
                    }).show()
            }
        }
    }



    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    override fun onLoadMoreRequested() {
        pageIndex ++
        loadData()
    }


    // Each refresh or load-more sends up to three requests: the record page, a money query for
    // types "7" and "8", and the wallet query. This means header figures are re-fetched on every
    // page load.
    private fun loadData(){
        var orderListParams = OrderRkListRequestBean()
        orderListParams.pageNo = "$pageIndex"
        orderListParams.pageSize = "$pageSize"
        (presenter as MyRkMoneyPresenterImpl).orderStorageRkList(orderListParams)
        if (CacheManager.getInstence().loginResponsBean?.userType == "7"
            || CacheManager.getInstence().loginResponsBean?.userType == "8"){
            var params = MyMoneyRequestBean()
            params.userId = CacheManager.getInstence().loginResponsBean?.userId
            params.mobilePhone = CacheManager.getInstence().loginResponsBean?.mobilePhone
            // userType is a string in the login bean but is sent as an int here.
            params.userType = UIUtils.parseInt(CacheManager.getInstence().loginResponsBean?.userType)
            (presenter as MyRkMoneyPresenterImpl).queryMyMoney(params)
        }
        (presenter as MyRkMoneyPresenterImpl).orderRkWallet()
    }

    // Only the first element is used. An empty list leaves the header unchanged.
    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
        if (myMoneyResponseBean.size > 0){
            mMoneyResponseBean = myMoneyResponseBean[0]
            headView!!.head_top_tx_money.text = "环保金："+mMoneyResponseBean!!.money
            headView!!.head_top_ky_money.text = "可用额度："+mMoneyResponseBean!!.overdraftLimit
        }
    }



    // Binds one record per row: amount, title, creation time and status, each coloured by the
    // record's content.
    class MyMoneyAdapter(data : List<OrderStorageRkBean>) : BaseQuickAdapter<OrderStorageRkBean, BaseViewHolder>(R.layout.item_my_money_layout, data){
        @SuppressLint("ResourceType")
        override fun convert(helper: BaseViewHolder, item: OrderStorageRkBean) {
            helper.setText(R.id.item_message_money, "${item.money}")
            // money must be non-null here. The amount is orange only when it starts with "+" and
            // status is "2". For example, "+50" with status "2" is orange, while "+50" with status
            // "1" or "-50" with status "2" is dark grey.
            if (item.money!!.startsWith("+")
                && item.status == "2"){
                helper.setTextColor(R.id.item_message_money, mContext.resources.getColor(R.color._ffa500))
            }else{
                helper.setTextColor(R.id.item_message_money, mContext.resources.getColor(R.color._2c2c2c))
            }

            helper.setText(R.id.item_message_title, item.title)
            helper.setText(R.id.item_message_content, item.createTime)
            // statusName must be non-null here. A status containing the "(审核中)" marker is shown
            // red, and any other status is orange.
            if (item.statusName!!.contains("(审核中)")){
                helper.setTextColor(R.id.item_status_content, mContext.resources.getColor(R.color._fa3333))
            }else{
                helper.setTextColor(R.id.item_status_content, mContext.resources.getColor(R.color._ffa500))
            }
            helper.setText(R.id.item_status_content, item.statusName)
        }

    }

}
