/*
 * Shows one area's withdrawal records as a paged list, filtered by a date range and by the text in
 * a search box. initView fills the header from the intent extras, wires the listeners, defaults
 * the range to the last 30 days and starts the first load. Any change to the filter goes through
 * onRefresh, which resets to page 1, while load-more moves to the next page. Both call loadData,
 * which sends the page, phone text and dates to the presenter. Results come back through
 * gPaySelectAreaResult and failures through showError, and tapping a row opens the detail screen
 * for that record.
 */
package com.telmeren.xzxproject.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.addapp.pickers.picker.DatePicker

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.PaySelectAreaBean
import com.telmeren.xzxproject.bean.PaySelectAreaListBean
import com.telmeren.xzxproject.bean.PaySelectAreaRequestBean
import com.telmeren.xzxproject.bean.ReportStaticDetailResponseBean
import com.telmeren.xzxproject.bean.ReportStaticResponseBean
import com.telmeren.xzxproject.presenter.ToolWithdrawContract
import com.telmeren.xzxproject.presenter.impl.ToolWithdrawPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.util.Base64Utils
import com.telmeren.xzxproject.util.SoftKeyBoardListener
import com.telmeren.xzxproject.util.UIUtils

import java.util.Calendar
import java.util.Date

class ToolWithdrawActivity : BaseActivity(), View.OnClickListener, ToolWithdrawContract.ToolWithdrawView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Last search text sent with requests; it starts as null, so the first comparison with any
     * typed text, even an empty one, counts as a change and triggers a reload.
     */
    private var phone: String? = null
    private var reportStaticDetailBean: ReportStaticDetailResponseBean? = null
    private var reportStaticBean: ReportStaticResponseBean? = null
    private var mAdapter: ToolWithdrawAdapter? = null
    /**
     * The start and end date parts hold months counted from 1, as set by loadLocalDate and the
     * date picker; the request strings and the picker ranges are built from them.
     */
    var startYear: Int = 0
    var startMonth: Int = 0
    var startDay: Int = 0
    var endYear: Int = 0
    var endMonth: Int = 0
    var endDay: Int = 0
    override fun initPresenter() {
        // loadData casts presenter to ToolWithdrawPresenterImpl, so it relies on the instance
        // assigned here.
        presenter = ToolWithdrawPresenterImpl(this)
    }

    override fun initView() {
        reportStaticBean = intent.getSerializableExtra("reportStaticBean") as ReportStaticResponseBean?
        reportStaticDetailBean = intent.getSerializableExtra("reportStaticDetailBean") as ReportStaticDetailResponseBean?
        findViewById<TextView>(R.id.order_detail_top_title).text = reportStaticDetailBean?.areaName + "总计"
        findViewById<TextView>(R.id.order_detail_title).text = reportStaticDetailBean?.areaName + "提现金额"
        findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.addCommaDots(reportStaticDetailBean?.money).toString()
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tool_withdraw_start_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tool_withdraw_end_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.customer_list_center_close).setOnClickListener(this)
        findViewById<TextView>(R.id.customer_serach).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setColorSchemeResources(R.color.colorAccent)
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        // mDataList is initialized when the activity object is constructed, so it already exists
        // here even though it is declared further down; the same list is later handed to
        // UIUtils.onRefreshOperation together with this adapter.
        mAdapter = ToolWithdrawAdapter(mDataList)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter!!.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        mAdapter!!.setEnableLoadMore(true)
        mAdapter!!.setOnLoadMoreListener(this)
        // Inflated with a null parent and set as the adapter's empty view, so it is shown whenever
        // the list holds no rows.
        val emptyview = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        val headTopText = emptyview.findViewById<TextView>(R.id.head_top_text)
        headTopText.text = "没有更多数据"
        mAdapter!!.emptyView = emptyview

        // Hiding the keyboard counts as submitting the search; only text that differs from the
        // last submitted phone starts a reload, so opening and closing the keyboard without
        // editing sends nothing.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardHide(height: Int) {
                val textPhone: String = findViewById<EditText>(R.id.customer_list_center_edit).text.toString()
                if (textPhone != phone) {
                    phone = textPhone

                    // onRefresh is called directly rather than through a swipe gesture, so the
                    // spinner has to be switched on by hand.
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
                    onRefresh()
                }
            }

            override fun keyBoardShow(height: Int) {

            }

        })
        findViewById<EditText>(R.id.customer_list_center_edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    // Only IME_NULL is handled, and returning false leaves the key event
                    // unconsumed for the default handling.
                    EditorInfo.IME_NULL -> {
                        val textPhone: String = findViewById<EditText>(R.id.customer_list_center_edit).text.toString()
                        if (textPhone != phone) {
                            phone = textPhone
                            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
                            onRefresh()
                        }
                        // phone is updated before the keyboard is hidden, so if hiding fires
                        // keyBoardHide, that listener finds no change and does not send a second
                        // request.
                        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.customer_list_center_edit))
                    }
                }
                return false
            }

        })

        //当前时间
        loadLocalDate()
        findViewById<TextView>(R.id.tool_withdraw_start_time).text = startYear.toString() + "年" + startMonth + "月" + startDay + "日"
        findViewById<TextView>(R.id.tool_withdraw_end_time).text = endYear.toString() + "年" + endMonth + "月" + endDay + "日"
        findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        onRefresh()
    }

    /**
     * Sets the end date to today and the start date to 30 days earlier; for example, day 10 of
     * month 1 gives an end of 1/10 and a start of 12/11 in the previous year.
     */
    private fun loadLocalDate() {
        //当前时间
        val currentTime = System.currentTimeMillis()
        val mCalendar = Calendar.getInstance()
        mCalendar.time = Date(currentTime)
        endYear = mCalendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, hence the +1 to match the 1-based months used everywhere
        // else here.
        endMonth = mCalendar.get(Calendar.MONTH) + 1
        endDay = mCalendar.get(Calendar.DATE)
        // Calendar.add carries the change across month and year boundaries, so the start parts are
        // read after this step.
        mCalendar.add(Calendar.DATE, -30)
        startYear = mCalendar.get(Calendar.YEAR)
        startMonth = mCalendar.get(Calendar.MONTH) + 1
        startDay = mCalendar.get(Calendar.DATE)
    }

    /**
     * Left empty because this screen drives the SwipeRefreshLayout spinner directly instead.
     */
    override fun showLoading(msg: String) {

    }

    override fun gPaySelectAreaResult(countResponseBean: PaySelectAreaListBean) {
        // Passes the response page number, the shared list, the adapter and the swipe layout so
        // UIUtils can either replace or append rows and end the loading state.
        UIUtils.onRefreshOperation(countResponseBean.list, mDataList, countResponseBean.pageNum, pageSize, 1, mAdapter, findViewById<SwipeRefreshLayout>(R.id.swipeLayout))
    }

    override fun showError(code: String?, errorMsg: String?) {
        // A failure during load-more undoes the page increment from onLoadMoreRequested, so the
        // next attempt asks for the same page again, and loadMoreFail lets the adapter leave its
        // loading state.
        if (mAdapter?.isLoading == true) {
            pageIndex--
            mAdapter!!.loadMoreFail()
        }
        // The message is shown and the spinner stopped only when UIUtils.checkErrorLogin returns
        // true; otherwise the spinner is not stopped here.
        if (UIUtils.checkErrorLogin(code, errorMsg, this)) {
            ToastUtils.showShort(errorMsg)
            findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }
    }

    override fun onClick(v: View?) {
        // The non-null assertion throws if a click ever arrives with a null view.
        when (v!!.id) {
            R.id.customer_serach -> {
                val textPhone: String = findViewById<EditText>(R.id.customer_list_center_edit).text.toString()
                if (textPhone != phone) {
                    phone = textPhone
                    findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
                    onRefresh()
                }
                // As with the editor action, phone is set before hiding the keyboard, so the
                // keyboard listener does not trigger a duplicate refresh.
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.customer_list_center_edit))
            }
            R.id.order_detail_back -> {
                finish()
            }
            R.id.customer_list_center_close -> {
                // Clearing the text does not reload by itself; the empty text is applied the next
                // time a keyboard hide, enter key or search tap compares it with phone.
                findViewById<EditText>(R.id.customer_list_center_edit).setText("")
            }
            R.id.tool_withdraw_start_time -> {
                showSelectTime(0)
            }
            R.id.tool_withdraw_end_time -> {
                showSelectTime(1)
            }
        }
    }

    /**
     * type 0 edits the start date and any other value edits the end date. The start can range from
     * 2008-1-1 up to the current end. The end can range from the current start up to one year past
     * the current end.
     */
    private fun showSelectTime(type: Int) {
        var picker1 = DatePicker(this)
        picker1.setCanLoop(false)//禁用循环
        picker1.setWheelModeEnable(true)
        picker1.setTopPadding(15)
        if (type == 0) {
            picker1.setRangeStart(2008, 1, 1)//开始范围年月日
        } else {
            picker1.setRangeStart(startYear, startMonth, startDay)//开始范围年月日
        }
        if (type == 0) {
            picker1.setRangeEnd(endYear, endMonth, endDay)//结束范围年月日
        } else {
            picker1.setRangeEnd(endYear + 1, endMonth, endDay)//结束范围年月日
        }
        if (type == 0) {
            picker1.setSelectedItem(startYear, startMonth, startDay)
        } else {
            picker1.setSelectedItem(endYear, endMonth, endDay)
        }
        picker1.setWeightEnable(true)
        picker1.setLineColor(Color.BLACK) //线颜色
        // A picked date is stored in the matching fields, shown in its label, and then the list
        // reloads from page 1 with the new range.
        picker1.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                if (type == 0) {
                    startYear = UIUtils.parseInt(year)
                    startMonth = UIUtils.parseInt(month)
                    startDay = UIUtils.parseInt(day)
                    findViewById<TextView>(R.id.tool_withdraw_start_time).text = startYear.toString() + "年" + startMonth + "月" + startDay + "日"
                } else {
                    endYear = UIUtils.parseInt(year)
                    endMonth = UIUtils.parseInt(month)
                    endDay = UIUtils.parseInt(day)
                    findViewById<TextView>(R.id.tool_withdraw_end_time).text = endYear.toString() + "年" + endMonth + "月" + endDay + "日"
                }
                findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
                onRefresh()

            }
        })
        // While the wheels turn, the title shows the pending year-month-day, combining the wheel
        // that moved with the picker's other selected parts.
        picker1.setOnWheelListener(object : DatePicker.OnWheelListener {
            override fun onMonthWheeled(index: Int, month: String) {
                picker1.setTitleText(picker1.selectedYear.toString() + "-" + month + "-" + picker1.selectedDay)
            }

            override fun onDayWheeled(index: Int, day: String) {
                picker1.setTitleText(picker1.selectedYear.toString() + "-" + picker1.selectedMonth + "-" + day)
            }

            override fun onYearWheeled(index: Int, year: String) {
                picker1.setTitleText(year + "-" + picker1.selectedMonth + "-" + picker1.selectedDay)
            }

        })
        picker1.show()
    }

    var mDataList: ArrayList<PaySelectAreaBean> = ArrayList<PaySelectAreaBean>()
    private final val pageSize = 10
    /**
     * The page number is 1-based; onRefresh resets it to 1 and onLoadMoreRequested increments it
     * before loading, so it always names the page being requested.
     */
    private var pageIndex: Int = 1

    override fun onLoadMoreRequested() {
        pageIndex++
        loadData()
    }

    override fun onRefresh() {
        pageIndex = 1
        loadData()
    }

    /**
     * All values are sent as strings; for example, the second page gives pageNo "2" and pageSize
     * "10". mobile stays null until a search has been submitted.
     */
    fun loadData() {
        val params = PaySelectAreaRequestBean()
        params.pageSize = pageSize.toString()
        params.pageNo = pageIndex.toString()
        params.mobile = phone
        params.startDate = getStartTimeStr()
        params.endDate = getEndTimeStr()
        (presenter as ToolWithdrawPresenterImpl).gPaySelectArea(params)
    }

    /**
     * Joins the year, month and day with hyphens, passing the month and day through
     * UIUtils.getStringAddZero.
     */
    private fun getStartTimeStr(): String {
        return startYear.toString() + "-" + UIUtils.getStringAddZero(startMonth.toString()) + "-" + UIUtils.getStringAddZero(startDay.toString())
    }

    private fun getEndTimeStr(): String {
        return endYear.toString() + "-" + UIUtils.getStringAddZero(endMonth.toString()) + "-" + UIUtils.getStringAddZero(endDay.toString())
    }

    /**
     * Declared inner so that row clicks can call goDetail on the enclosing activity.
     */
    inner class ToolWithdrawAdapter(data: List<PaySelectAreaBean>) : BaseQuickAdapter<PaySelectAreaBean, BaseViewHolder>(R.layout.item_tool_withdraw_layout, data) {
        override fun convert(helper: BaseViewHolder, item: PaySelectAreaBean) {
            // user type "1" stores the nickname Base64-encoded
            val name: String? = if (item.userType.equals("1")) {
                // The decoded bytes are turned into text with String(bytes), which uses the
                // platform's default charset.
                val nickBytes = Base64Utils.decode(item.nickName)
                String(nickBytes)
            } else {
                item.nickName
            }
            // The row number is the adapter position of the item plus one, so rows count from 1.
            helper.setText(R.id.item_report_detail_num, (helper.adapterPosition + 1).toString())
            helper.setText(R.id.item_report_detail_title, name)
            helper.setText(
                    R.id.item_report_detail_content,
                    "（" + item.mobilePhone + "）"
            )
            helper.setText(
                    R.id.item_report_static_money,
                    UIUtils.addCommaDots(item.withdrawalMoney).toString()
            )
            // Each bound row captures its own item, so a tap opens the detail screen for that
            // row's record.
            helper.setOnClickListener(R.id.item_report_layout, View.OnClickListener {
                goDetail(item)
            })
        }
    }

    /**
     * Passes the whole record as a Serializable under the key paySelectAreaBean for
     * WithdrawDetailActivity to read.
     */
    fun goDetail(item: PaySelectAreaBean) {
        val bundle = Bundle()
        bundle.putSerializable("paySelectAreaBean", item)
        ActivityUtils.startActivity(bundle, this, WithdrawDetailActivity::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tool_withdraw_list
    }

    override fun hideLoading() {
    }
}
