/*
 * Shows the logged-in user's balance summary in a list header and a paged list of money records
 * below it, both fetched through MyMoneyPresenterImpl. A refresh, triggered by pull-to-refresh or
 * automatically once the view is laid out, resets paging to page 1 and sends two requests: one for
 * the balance and one for the records page. The presenter answers through queryMyMoneyResult,
 * which fills the header's top fields, and queryMoneyDetailResult, which fills the header's middle
 * figures and merges the page into mDataList. Scrolling to the end requests the next page, and a
 * failed load-more moves pageIndex back. An RxBus subscription lives from initView to onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.MyMoneyRequestBean
import com.telmeren.xzxproject.bean.MyMoneyResponseBean
import com.telmeren.xzxproject.bean.PayOrderBean
import com.telmeren.xzxproject.bean.QueryMoneyRequestBean
import com.telmeren.xzxproject.bean.QueryMoneyResponseBean
import com.telmeren.xzxproject.bean.event.SysEvent
import com.telmeren.xzxproject.data.cache.CacheManager
import com.telmeren.xzxproject.presenter.MyMoneyContract
import com.telmeren.xzxproject.presenter.impl.MyMoneyPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.MoneyPopWindow
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_my_money.*
import java.io.Serializable

/**
 * Registers itself as the refresh, load-more, click and presenter-view listener, so each callback
 * below is reached through one of those roles.
 */
class MyMoneyActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MyMoneyContract.MyMoneyView, View.OnClickListener {

    /**
     * Holds the first record of the last non-empty balance response; it is only read back to fill
     * header text.
     */
    private var mMoneyResponseBean: MyMoneyResponseBean? = null
    private var headView: View? = null
    /**
     * Shared backing list for the adapter; UIUtils.onRefreshOperation receives it along with the
     * current page index for each page result.
     */
    var mDataList = ArrayList<PayOrderBean>()
    private var mAdapter: MyMoneyAdapter? = null
    /**
     * One-based page counter, set to 1 by onRefresh, raised before each load-more request and
     * lowered again when a load-more fails.
     */
    private var pageIndex = 1
    private val pageSize = 10

    // Reloads the balance when event 5003 is posted on the bus
    private val consumer = Consumer<SysEvent> { mSysEvent ->
        when (mSysEvent.type) {
            // Rebuilds the same balance request as onRefresh, but leaves the records list and
            // pageIndex untouched.
            5003 -> {
                val bean = MyMoneyRequestBean()
                bean.userId = CacheManager.instence.loginResponsBean?.userId
                bean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
                bean.userType = UIUtils.parseInt(CacheManager.instence.loginResponsBean?.userType)
                (presenter as MyMoneyPresenterImpl).queryMyMoney(bean)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_money
    }

    override fun initPresenter() {
        presenter = MyMoneyPresenterImpl(this)
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorAccent)
        swipeLayout.setOnRefreshListener(this)
        recycler.layoutManager = LinearLayoutManager(this)
        mAdapter = MyMoneyAdapter(mDataList)
        recycler.adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        // Inflated without a parent because addHeaderView attaches it; the header views are then
        // reached through headView in the presenter callbacks, so those callbacks depend on
        // initView having run first.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_money_header, null)
        headView!!.findViewById<TextView>(R.id.header_top_cz).setOnClickListener(this)
        headView!!.findViewById<TextView>(R.id.header_top_tx).setOnClickListener(this)
        headView!!.findViewById<ImageView>(R.id.head_top_not_warn).setOnClickListener(this) //提示

        val loginResponsBean = CacheManager.instence.loginResponsBean
        // With no cached login both comparisons are false, so the recharge and withdraw entries
        // stay visible; only user types "5" and "9" hide them.
        if (loginResponsBean?.userType == "5" || CacheManager.instence.loginResponsBean?.userType == "9") {
            headView!!.findViewById<TextView>(R.id.header_top_cz).visibility = View.GONE
            headView!!.findViewById<ImageView>(R.id.header_top_cz_img).visibility = View.GONE
            headView!!.findViewById<TextView>(R.id.header_top_tx).visibility = View.GONE
            headView!!.findViewById<ImageView>(R.id.header_top_tx_img).visibility = View.GONE
        }
        mAdapter!!.addHeaderView(headView)
        // Posting defers the first load until the layout is attached, so the refresh spinner can
        // be shown before onRefresh starts the requests.
        swipeLayout.post {
            swipeLayout.isRefreshing = true
            onRefresh()
        }
        // Paired with the unsubscribe in onDestroy.
        RxBus.getInstance().subscribe(this, SysEvent::class.java, consumer)
    }

    /**
     * Fills the header's middle figures from the records response, then hands the page to
     * UIUtils.onRefreshOperation together with mDataList, pageIndex and pageSize.
     */
    override fun queryMoneyDetailResult(queryMoneyRequestBean: QueryMoneyResponseBean) {
        headView!!.findViewById<TextView>(R.id.header_center_blue_content).text = queryMoneyRequestBean.recycleSumMoney
        headView!!.findViewById<TextView>(R.id.header_center_violet_content).text = queryMoneyRequestBean.sumWithdrawMoney
        headView!!.findViewById<TextView>(R.id.header_center_green_content).text = queryMoneyRequestBean.weightMul
        // The non-null assertion means a response without payInfoList ends here with an exception
        // instead of updating the list.
        UIUtils.onRefreshOperation(queryMoneyRequestBean.payInfoList!!.list, mDataList, pageIndex, pageSize, 1, mAdapter, swipeLayout)
    }

    override fun queryMyMoneyResult(myMoneyResponseBean: ArrayList<MyMoneyResponseBean>) {
        // An empty response changes nothing, so the header keeps the previous values.
        if (myMoneyResponseBean.size > 0) {
            mMoneyResponseBean = myMoneyResponseBean[0]
            headView!!.findViewById<TextView>(R.id.head_top_money).text = "环保金：" + mMoneyResponseBean!!.money
            // The withdrawable label is filled from the same money field as the balance label
            // above it.
            headView!!.findViewById<TextView>(R.id.head_top_tx_money).text = "可提现：" + mMoneyResponseBean!!.money
            headView!!.findViewById<TextView>(R.id.head_top_ky_money).text = "可用额度：" + mMoneyResponseBean!!.overdraftLimit
            headView!!.findViewById<TextView>(R.id.head_top_not_money).text = "未结算提成：" + mMoneyResponseBean!!.notPay
            headView!!.findViewById<TextView>(R.id.header_center_orange_content).text = mMoneyResponseBean!!.freezeMoney

        }
    }

    /**
     * Stops the spinner and shows a toast only when UIUtils.checkErrorLogin returns true;
     * otherwise the spinner state is left as it is.
     */
    override fun showError(code: String?, errorMsg: String?) {
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            swipeLayout.isRefreshing = false
        }
        // Undoes the increment from onLoadMoreRequested. Example: on page 3 the counter moves to 4
        // and the request fails; it drops back to 3, so the next scroll asks for page 4 again.
        if (mAdapter!!.isLoading) {
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.header_top_cz -> {//充值
                ActivityUtils.startActivity(this, MyMoneyCZActivity::class.java)
            }
            R.id.header_top_tx -> {// 提现
                ActivityUtils.startActivity(this, MoneyTxNewActivity::class.java)
            }
            R.id.head_top_not_warn -> {// 提示
                showPop(v)
            }
            R.id.order_detail_back -> finish()
        }
    }

    /**
     * Opens MoneyPopWindow directly below the tapped hint icon, using showAsDropDown without any
     * offset.
     */
    private fun showPop(v: View?) {
        val window = MoneyPopWindow(this)
        val off_x = v!!.measuredWidth / 2 - window.width / 2
        val off_y = -v.measuredHeight
        window.showAsDropDown(v)
    }

    /**
     * Fires the balance request and the first records request one after the other; their results
     * arrive through separate callbacks, and the code does not depend on which comes back first.
     */
    override fun onRefresh() {
        pageIndex = 1
        val bean = MyMoneyRequestBean()
        bean.userId = CacheManager.instence.loginResponsBean?.userId
        bean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        bean.userType = UIUtils.parseInt(CacheManager.instence.loginResponsBean?.userType)
        (presenter as MyMoneyPresenterImpl).queryMyMoney(bean)
        loadData()
    }

    /**
     * Example: after a refresh pageIndex is 1, so the first scroll to the end requests page 2 with
     * pageSize 10.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        loadData()
    }

    /**
     * The request's createUserId and mobilePhone come from the cached login, and both are null
     * when no login is cached.
     */
    private fun loadData() {
        val bean = QueryMoneyRequestBean()
        bean.createUserId = CacheManager.instence.loginResponsBean?.userId
        bean.mobilePhone = CacheManager.instence.loginResponsBean?.mobilePhone
        bean.pageNo = pageIndex
        bean.pageSize = pageSize
        (presenter as MyMoneyPresenterImpl).queryMoneyDetail(bean)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unSubcribe(this)
    }

    /**
     * Inner class so rows can use the activity type; each row's money color and optional status
     * label depend on payType and, for some types, on status.
     */
    inner class MyMoneyAdapter(data: List<PayOrderBean>) : BaseQuickAdapter<PayOrderBean, BaseViewHolder>(R.layout.item_my_money_layout, data) {

        @SuppressLint("ResourceType")
        override fun convert(helper: BaseViewHolder, item: PayOrderBean) {
            // A matching payType chooses the money color and whether the status text is visible;
            // any unmatched type falls to the sign-based branch at the end.
            when (item.payType) {
                "1" -> {
                    helper.setText(R.id.item_message_money, item.money.toString())
                    helper.setTextColor(R.id.item_message_money, mContext.resources.getColor(R.color._ffa500))
                    helper.setVisible(R.id.item_status_content, true)
                    // Within payType "1", only status "1" uses the _fa3333 color; statuses "2" to
                    // "6" share _ffa500, and any other status hides the label.
                    when (item.status) {
                        "1" -> {
                            helper.setText(R.id.item_status_content, "(待支付)")
                            helper.setTextColor(R.id.item_status_content, mContext.resources.getColor(R.color._fa3333))
                        }
                        "2" -> {
                            helper.setText(R.id.item_status_content, "(已支付)")
                            helper.setTextColor(R.id.item_status_content, mContext.resources.getColor(R.color._ffa500))
                        }
                        "3" -> {
                            helper.setText(R.id.item_status_content, "(已审核)")
                            helper.setTextColor(R.id.item_status_content, mContext.resources.getColor(R.color._ffa500))
                        }
                        "4" -> {
                            helper.setText(R.id.item_status_content, "(已提现)")
                            helper.setTextColor(R.id.item_status_content, mContext.resources.getColor(R.color._ffa500))
                        }
                        "5" -> {
                            helper.setText(R.id.item_status_content, "(待审核)")
                            helper.setTextColor(R.id.item_status_content, mContext.resources.getColor(R.color._ffa500))
                        }
                        "6" -> {
                            helper.setText(R.id.item_status_content, "(审核不通过)")
                            helper.setTextColor(R.id.item_status_content, mContext.resources.getColor(R.color._ffa500))
                        }
                        else -> helper.setVisible(R.id.item_status_content, false)
                    }
                }
                "2", "6" -> {
                    // Types "2" and "6" show the amount in _2c2c2c with no status text, while "3"
                    // and "5" below use _ffa500.
                    helper.setText(R.id.item_message_money, item.money.toString())
                    helper.setTextColor(R.id.item_message_money, mContext.resources.getColor(R.color._2c2c2c))
                    helper.setVisible(R.id.item_status_content, false)

                }
                "3", "5" -> {
                    helper.setText(R.id.item_message_money, item.money.toString())
                    helper.setTextColor(R.id.item_message_money, mContext.resources.getColor(R.color._ffa500))
                    helper.setVisible(R.id.item_status_content, false)
                }
                "4", "8", "9" -> {
                    // Types "4", "8" and "9", and likewise "7" below, map status "1" to "3" onto
                    // three labels, and these labels keep the layout's default color.
                    helper.setText(R.id.item_message_money, item.money.toString())
                    helper.setTextColor(R.id.item_message_money, mContext.resources.getColor(R.color._2c2c2c))
                    helper.setVisible(R.id.item_status_content, true)
                    when (item.status) {
                        "1" -> {
                            helper.setText(R.id.item_status_content, "(待审核)")
                        }
                        "2" -> {
                            helper.setText(R.id.item_status_content, "(已审核)")
                        }
                        "3" -> {
                            helper.setText(R.id.item_status_content, "(审核不通过)")
                        }
                        else -> helper.setVisible(R.id.item_status_content, false)
                    }
                }
                "7" -> {
                    helper.setText(R.id.item_message_money, item.money.toString())
                    helper.setTextColor(R.id.item_message_money, mContext.resources.getColor(R.color._2c2c2c))
                    helper.setVisible(R.id.item_status_content, true)
                    when (item.status) {
                        "1" -> {
                            helper.setText(R.id.item_status_content, "(待审核)")
                        }
                        "2" -> {
                            helper.setText(R.id.item_status_content, "(已审核)")
                        }
                        "3" -> {
                            helper.setText(R.id.item_status_content, "(审核不通过)")
                        }
                        else -> helper.setVisible(R.id.item_status_content, false)
                    }
                }
                else -> {
                    // Here the color comes from the text itself: an amount such as "+20" is shown
                    // in _ffa500, and anything else in _2c2c2c. The non-null assertion requires
                    // money to be present for these types.
                    if (item.money!!.startsWith("+")) {
                        helper.setTextColor(R.id.item_message_money, mContext.resources.getColor(R.color._ffa500))
                    } else {
                        helper.setTextColor(R.id.item_message_money, mContext.resources.getColor(R.color._2c2c2c))
                    }
                    helper.setText(R.id.item_message_money, item.money.toString())
                    helper.setVisible(R.id.item_status_content, false)
                }
            }
            // These fields are set for every payType, after the branch above.
            helper.setText(R.id.item_message_title, item.payTypeName)
            helper.setText(R.id.item_message_content, item.createTime)
            helper.setText(R.id.item_yue_content, "余额:" + item.balance)
            // Passes the whole row item to MoneyDetailActivity under the key "item"; this depends
            // on PayOrderBean being Serializable and on mContext being this activity.
            helper.setOnClickListener(R.id.item_my_money_layout, View.OnClickListener {
                val bundle = Bundle()
                bundle.putSerializable("item", item as Serializable)
                ActivityUtils.startActivity(bundle, mContext as MyMoneyActivity, MoneyDetailActivity::class.java)
            })
        }

    }

    /**
     * Left empty; progress is shown only through swipeLayout's refresh indicator.
     */
    override fun showLoading(s: String) {

    }

    override fun hideLoading() {

    }
}
