/*
 * Lists one user's payment history for a selected month, page by page, with pull-to-refresh,
 * load-more and a month picker. initView reads a PayMoneyBean from the intent, builds the month
 * list and the current-month label, wires the adapter and starts the first refresh. onRefresh and
 * onLoadMoreRequested only move pageIndex and call loadData, which sends month, page and user id
 * to the presenter. The presenter answers through gPaySelectHistoryResult or showError.
 * currentYearMonth is shared by the header label, the picker and every request, so loadLocalDate
 * must run before the first loadData.
 */
package com.telmeren.xzxproject.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.picker.SinglePicker

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.OrderRkListRequestBean
import com.telmeren.xzxproject.bean.PayMoneyBean
import com.telmeren.xzxproject.bean.PaySelectHistoryBean
import com.telmeren.xzxproject.bean.PaySelectHistoryListBean
import com.telmeren.xzxproject.presenter.MoneyDetailHistoryContract
import com.telmeren.xzxproject.presenter.impl.MoneyDetailHistoryPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.UIUtils

import java.util.Calendar

class MoneyDetailHistoryActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, MoneyDetailHistoryContract.MoneyDetailHistoryView,
    View.OnClickListener {
    /**
     * The same list instance is given to the adapter and passed to UIUtils.onRefreshOperation with
     * each result.
     */
    var mDataList = ArrayList<PaySelectHistoryBean>()

    private var mAdapter: MoneyDetailHistoryAdapter? = null
    /**
     * 1-based number of the page to request: reset to 1 by refresh, raised by load-more, and
     * lowered again when a load-more fails.
     */
    private var pageIndex = 1

    private val pageSize = 10

    /**
     * Display form "<year>年<MM>月", possibly padded with spaces when it comes from the picker;
     * loadData converts it to "<year>-<MM>".
     */
    private var currentYearMonth: String? = null
    private var payMoneyBean: PayMoneyBean? = null

    override fun initPresenter() {
        this.presenter = MoneyDetailHistoryPresenterImpl(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_money_detail_history
    }

    override fun initView() {

        payMoneyBean = intent.extras!!.getSerializable("payMoneyBean") as PayMoneyBean?
        findViewById<View>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<View>(R.id.order_detail_top_time).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)

        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        mAdapter = MoneyDetailHistoryAdapter(mDataList)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(2)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        // Has to come before the onRefresh call below, because loadData requires currentYearMonth
        // to be set.
        loadLocalDate()

        val emptyView = LayoutInflater.from(this)
            .inflate(R.layout.layout_empty_order_layout, null)
        emptyView!!.findViewById<ImageView>(R.id.head_top_image)
            .setImageResource(R.mipmap.icon_no_orders)
        emptyView.findViewById<TextView>(R.id.head_top_text).text = "您还没有数据哦"
        mAdapter!!.setEmptyView(emptyView)

        // onRefresh is called directly rather than through the layout, so the refresh indicator is
        // switched on here by hand.
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        onRefresh()
    }

    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    override fun onLoadMoreRequested() {
        pageIndex += 1
        loadData()
    }

    fun loadData() {
        var orderRkListRequestBean = OrderRkListRequestBean()
        orderRkListRequestBean.pageNo = pageIndex.toString()
        orderRkListRequestBean.pageSize = pageSize.toString()
        // Converts the label to the request form. A picker item "  Y年03月  " becomes "  Y-03月  ",
        // then "  Y-03  ", then "Y-03" after trim.
        orderRkListRequestBean.extra = currentYearMonth!!.replace("年", "-").replace("月", "").trim()
        // Filters by the creating user's id taken from the intent's PayMoneyBean; the id is null
        // when that bean is absent.
        orderRkListRequestBean.id = payMoneyBean?.createUserId
        (presenter as MoneyDetailHistoryPresenterImpl).gPaySelectHistory(orderRkListRequestBean)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.order_detail_back -> {
                finish()
            }

            R.id.order_detail_top_time -> {
                showSelectDate()
            }
        }
    }

    private fun loadLocalDate() {
        //获取当前年月
        val calendar = Calendar.getInstance()
        val currentYear = calendar[Calendar.YEAR]
        val currentMonth = calendar[Calendar.MONTH] + 1
        currentYearMonth =
            currentYear.toString() + "年" + UIUtils.getStringAddZero(currentMonth.toString()) + "月"
        findViewById<TextView>(R.id.order_detail_top_time).text = currentYearMonth
        // Builds the picker entries newest first: the current year up to the current month, then
        // the 24 earlier years from month 12 down to 1. With current month 3 this gives 3 + 24×12
        // = 291 entries.
        val start = currentYear - 24
        var i = currentYear
        while (i >= start) {
            var j = 12
            while (j > 0) {
                if (i == currentYear) {
                    if (j <= currentMonth) {
                        // Each entry carries two spaces on each side for display; the trim in
                        // loadData removes them again.
                        mYearMonthList.add("  " + i + "年" + UIUtils.getStringAddZero(j.toString()) + "月  ")
                    }
                } else {
                    mYearMonthList.add("  " + i + "年" + UIUtils.getStringAddZero(j.toString()) + "月  ")
                }
                j--
            }
            i--
        }
    }

    /**
     * Initialised when the activity is constructed, so it already exists when loadLocalDate fills
     * it from initView.
     */
    var mYearMonthList = ArrayList<String>()

    private fun showSelectDate() {
        val picker = SinglePicker<String>(this, mYearMonthList)
        picker.setAnimationStyle(R.style.Animation_CustomPopup)
        picker.setCanLoop(false)
        picker.lineVisible = true
        picker.textSize = 18
        // The picker always opens on index 0, the current month, not on the month chosen before.
        picker.setSelectedIndex(0)
        picker.wheelModeEnable = false
        picker.weightEnable = true
        picker.weightWidth = 1f
        picker.setSelectedTextColor(resources.getColor(R.color._ec6715))
        picker.setOnItemPickListener(object : OnItemPickListener<String?> {
            override fun onItemPicked(index: Int, item: String?) {
                // The picked item keeps its padding spaces; the header shows them as they are, and
                // loadData trims them.
                currentYearMonth = item
                findViewById<TextView>(R.id.order_detail_top_time).text = currentYearMonth
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
                onRefresh()
            }
        })
        picker.show()
    }


    inner class MoneyDetailHistoryAdapter(data: List<PaySelectHistoryBean>) :
        BaseQuickAdapter<PaySelectHistoryBean, BaseViewHolder>(
            R.layout.item_pay_history_layout, data
        ) {

        override fun convert(helper: BaseViewHolder, item: PaySelectHistoryBean) {
            helper.setText(R.id.item_vehicle_user_num, item.weight.toString()+"kg")
            helper.setText(R.id.item_vehicle_name, item.completeTime)
            helper.setText(R.id.item_vehicle_car_weight, item.money.toString()+"元")

        }

    }

    override fun gPaySelectHistoryResult(countResponseBean: PaySelectHistoryListBean) {
        // Passes the server's pageNum together with pageSize, not the local pageIndex; how
        // mDataList, the adapter and the refresh indicator change is decided inside
        // UIUtils.onRefreshOperation.
        UIUtils.onRefreshOperation(
            countResponseBean.list, mDataList, countResponseBean.pageNum, pageSize, 1, mAdapter,
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout)
        )
    }

    override fun showError(code: String?, errorMsg: String?) {
        // A failed load-more takes back its page increment, so the next attempt asks for the same
        // page again. A failed first page leaves pageIndex at 1.
        if (pageIndex > 1) {
            pageIndex -= 1
            mAdapter?.loadMoreFail()
        }
        // The toast and stopping the indicator happen only when UIUtils.checkErrorLogin returns
        // true.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
    }

    override fun showLoading(s: String) {
    }

    override fun hideLoading() {
    }

}
