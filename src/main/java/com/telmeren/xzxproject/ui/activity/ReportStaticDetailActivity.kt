/*
 * Shows a ranked list of areas for one of six statistics, picked by the "type" extra, at one
 * drill-down level picked by the "level" extra. initView reads the intent extras, fills the header
 * labels and headline figure, then calls loadData. loadData asks the presenter for rows, and the
 * presenter answers through gOrderReportDetailResult, which refills the adapter's list. A
 * SelectEvent with type 5056 on RxBus changes the time label and reloads the list. That
 * subscription is made at the end of initView and released in onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.ReportStaticDetailRequestBean
import com.telmeren.xzxproject.bean.ReportStaticDetailResponseBean
import com.telmeren.xzxproject.bean.ReportStaticResponseBean
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.presenter.ReportStaticDetailContract
import com.telmeren.xzxproject.presenter.impl.ReportStaticDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.ResportDatePopWindow
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_report_static_detail.*

class ReportStaticDetailActivity : BaseActivity(), ReportStaticDetailContract.ReportStaticDetailView
        ,View.OnClickListener {
    // Kept in a field so that a popup already open is dismissed before showDatePopWindow builds a
    // new one.
    var goodPricePopWindow: ResportDatePopWindow? = null
    //1今日总回收金额，排名  2今日下单用户量，排名 3回收总额，排名 4下单总用户量，排名 5未提现总额，排名 6已提现总额，排名
    private var type: Int = 0

    // Summary bean from the intent. When level is 1 its per-type totals fill the headline, and its
    // partnerName titles the page.
    private var reportStaticBean: ReportStaticResponseBean? = null
    // Sent unchanged in every request that loadData builds.
    private var areaId: String? = null
    //时间筛选下标
    private var timeType: Int = 0
    // Starts as "今日" and changes only through a 5056 SelectEvent. showDatePopWindow passes it so
    // the popup can mark the current choice.
    private var timeTypeStr: String? = "今日"
    // Built over mDataList itself, so the rows it shows are whatever that list holds after it is
    // cleared and refilled.
    private var mAdapter: ReportStaticAdapter? = null
    var mDataList = ArrayList<ReportStaticDetailResponseBean>()
    // Read from the intent, with 0 as the default. It decides which bean feeds the headline (1
    // uses reportStaticBean, other values use reportStaticDetailBean) and which caption is shown.
    private var level: Int = 0
    // Row bean passed in by the screen that opened this one. It supplies the headline value and
    // the area name whenever level is not 1.
    private var reportStaticDetailBean: ReportStaticDetailResponseBean?= null
    // Handles only events whose type is 5056, and events with status 0 change nothing. Otherwise
    // timeSelect must be non-null, because !! throws on null. The handler stores the label and
    // index, shows the label and requests the list again.
    private val consumer = Consumer<SelectEvent> {
        if (it.type == 5056) {
            if (it?.status == 0) {
            } else {
                timeTypeStr = it.timeSelect!!
                timeType = it.index
                order_detail_top_date.text = timeTypeStr
                loadData()
            }
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_report_static_detail
    }
    override fun initPresenter() {
        // Must run before initView, because loadData casts presenter to
        // ReportStaticDetailPresenterImpl.
        presenter = ReportStaticDetailPresenterImpl(this)
    }

    override fun initView() {
        order_detail_back.setOnClickListener(this)
        order_detail_top_date.setOnClickListener(this)
        order_detail_recycleview.layoutManager = LinearLayoutManager(this)
        // The adapter is attached before loadData runs, so the first result always has somewhere
        // to be shown.
        mAdapter = ReportStaticAdapter(mDataList)
        order_detail_recycleview.setAdapter(mAdapter)
        mAdapter!!.openLoadAnimation(2)

        // Missing extras leave the beans null. A string template over a null value then renders
        // the word null.
        reportStaticBean = intent.getSerializableExtra("reportStaticBean") as ReportStaticResponseBean?
        areaId = intent.getStringExtra("areaId")
        level = intent.getIntExtra("level", 0)
        type = intent.getIntExtra("type", 0)
        reportStaticDetailBean = intent.getSerializableExtra("reportStaticDetailBean") as ReportStaticDetailResponseBean?

        if (reportStaticBean != null) {
            order_detail_top_time.text = reportStaticBean?.date
        }

        // Every branch hides the date selector. Money types (1, 3, 5, 6) format with addCommaDots
        // and the unit 元; count types (2, 4) use parseInt and 个. For example, type 3 at level 1
        // shows reportStaticBean.recyleMoney, and at level 2 it shows
        // reportStaticDetailBean.money. A type outside 1 to 6 leaves the layout's texts as they
        // are.
        when (type){
            1 ->{
                order_detail_top_date.visibility = View.GONE
                order_detail_title.text = "今日回收金额"
                order_detail_center_title.text = "今日回收金额排名"
                order_detail_top_unit.text = "元"
                if (level == 1){
                    order_detail_top_money.text = "${UIUtils.addCommaDots(reportStaticBean?.recyleMoneyToday)}"
                }else{
                    order_detail_top_money.text = "${UIUtils.addCommaDots(reportStaticDetailBean?.money)}"
                }
            }
            2 ->{
                order_detail_top_date.visibility = View.GONE
                order_detail_top_unit.text = "个"
                order_detail_center_title.text = "今日下单排名"
                order_detail_title.text = "今日下单用户量"

                if (level == 1){
                    order_detail_top_money.text = "${UIUtils.parseInt(reportStaticBean?.orderUserNumToday)}"
                }else{
                    order_detail_top_money.text = "${UIUtils.parseInt(reportStaticDetailBean?.num)}"
                }
            }
            3 ->{
                order_detail_top_date.visibility = View.GONE
                order_detail_top_unit.text = "元"
                order_detail_title.text = "回收总额"
                order_detail_center_title.text = "回收金额排名"

                if (level == 1){
                    order_detail_top_money.text = "${UIUtils.addCommaDots(reportStaticBean?.recyleMoney)}"
                }else{
                    order_detail_top_money.text = "${UIUtils.addCommaDots(reportStaticDetailBean?.money)}"
                }
            }
            4 ->{
                order_detail_top_date.visibility = View.GONE
                order_detail_top_unit.text = "个"
                order_detail_title.text = "下单总用户量"
                order_detail_center_title.text = "下单排名"

                if (level == 1){
                    // Unlike type 2, this count goes into the template as is, without parseInt.
                    order_detail_top_money.text = "${reportStaticBean?.orderUserNum}"
                }else{
                    order_detail_top_money.text = "${UIUtils.parseInt(reportStaticDetailBean?.num)}"
                }
            }
            5 ->{
                order_detail_top_date.visibility = View.GONE
                order_detail_top_unit.text = "元"
                order_detail_title.text = "未提现总额"
                order_detail_center_title.text = "未提现排名"

                if (level == 1){
                    order_detail_top_money.text = "${UIUtils.addCommaDots(reportStaticBean?.notWithdrawalMoney)}"
                }else{
                    order_detail_top_money.text = "${UIUtils.addCommaDots(reportStaticDetailBean?.money)}"
                }
            }
            6 ->{
                order_detail_top_date.visibility = View.GONE
                order_detail_top_unit.text = "元"
                order_detail_title.text = "已提现总额"
                order_detail_center_title.text = "已提现排名"

                if (level == 1){
                    order_detail_top_money.text = "${UIUtils.addCommaDots(reportStaticBean?.withDrawalMoney)}"
                }else{
                    order_detail_top_money.text = "${UIUtils.addCommaDots(reportStaticDetailBean?.money)}"
                }
            }
        }

        // The caption names the grouping of the rows: level 1 by 电子围栏, level 2 by 市, level 3 by
        // 区县. Any other level keeps the layout text.
        when(level){
            1 ->{
                order_detail_top_title.text = "${reportStaticBean?.partnerName}统计"
                order_detail_center_content.text = "（按电子围栏查看） "
            }
            2 ->{
                order_detail_top_title.text = "${reportStaticDetailBean?.areaName}统计"
                order_detail_center_content.text = "（按市查看） "
            }
            3 ->{
                order_detail_top_title.text = "${reportStaticDetailBean?.areaName}统计"
                order_detail_center_content.text = "（按区县查看） "
            }
        }
        loadData()
        RxBus.getInstance().subscribe(this, SelectEvent::class.java, consumer)
    }

    // A new request is built on every call. Only areaId, level and type are set on it here.
    private fun loadData() {
        var reportStaticDetailRequestBean = ReportStaticDetailRequestBean()
        reportStaticDetailRequestBean?.areaId = areaId
        reportStaticDetailRequestBean?.level = level
        reportStaticDetailRequestBean?.type = type
        (presenter as ReportStaticDetailPresenterImpl).gOrderReportDetail(reportStaticDetailRequestBean)
    }

    // Replaces the list contents rather than adding to them, so repeated loads do not pile up
    // rows.
    override fun gOrderReportDetailResult(countResponseBean: ArrayList<ReportStaticDetailResponseBean>) {
        mDataList.clear()
        mDataList.addAll(countResponseBean)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // v is asserted non-null. Clicks from views other than the two registered in initView fall
        // through.
        when(v!!.id){
            R.id.order_detail_back ->{
                finish()
            }
            R.id.order_detail_top_date ->{
                showDatePopWindow()
            }
        }
    }

    // Any open popup is dismissed first, so only one drop-down is showing at a time.
    private fun showDatePopWindow() {
        if (goodPricePopWindow != null) {
            if (null != goodPricePopWindow)
                goodPricePopWindow?.dismiss()
        }

        // The six time options shown in the drop-down. The choice comes back asynchronously as a
        // SelectEvent, not as a return value.
        var dataList = ArrayList<String>()

        dataList.add("今日")
        dataList.add("近3日")
        dataList.add("近10日")
        dataList.add("近1月")
        dataList.add("近3月")
        dataList.add("近6月")

        goodPricePopWindow = ResportDatePopWindow.build(this)
        goodPricePopWindow?.showAsDropDown(order_detail_top_date, dataList, timeTypeStr);
    }

    override fun showLoading(s: String) {
        LoadDialog.show(this, s)
    }
    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }
    // The toast is shown only when checkErrorLogin returns true for this code and message.
    override fun showError(code: String?, errorMsg: String?) {
        if(UIUtils.checkErrorLogin(code,errorMsg,this)){
            ToastUtils.showShort(errorMsg)
        }
    }

    // Inner class so that convert can read the activity's current type. The value and unit per
    // type mirror the headline rules in initView.
    inner class ReportStaticAdapter(data: List<ReportStaticDetailResponseBean>):
            BaseQuickAdapter<ReportStaticDetailResponseBean, BaseViewHolder>(R.layout.item_report_detail_layout, data){
        override fun convert(helper: BaseViewHolder, item: ReportStaticDetailResponseBean) {
            // The rank is the adapter position plus one, so the third row shows 3.
            helper?.setText(R.id.item_report_detail_num,"${helper.adapterPosition+1}")
            helper?.setText(R.id.item_report_detail_title,item.areaName)
            when (type){
                1 ->{
                    helper?.setText(R.id.item_report_static_money,"${UIUtils.addCommaDots(item.money)}")
                    helper?.setText(R.id.report_static_one_unit,"元")
                }
                2 ->{
                    helper?.setText(R.id.item_report_static_money,"${UIUtils.parseInt(item.num)}")
                    helper?.setText(R.id.report_static_one_unit,"个")
                }
                3 ->{
                    helper?.setText(R.id.item_report_static_money,"${UIUtils.addCommaDots(item.money)}")
                    helper?.setText(R.id.report_static_one_unit,"元")
                }
                4 ->{
                    helper?.setText(R.id.item_report_static_money,"${UIUtils.parseInt(item.num)}")
                    helper?.setText(R.id.report_static_one_unit,"个")
                }
                5 ->{
                    helper?.setText(R.id.item_report_static_money,"${UIUtils.addCommaDots(item.money)}")
                    helper?.setText(R.id.report_static_one_unit,"元")
                }
                6 ->{
                    helper?.setText(R.id.item_report_static_money,"${UIUtils.addCommaDots(item.money)}")
                    helper?.setText(R.id.report_static_one_unit,"元")
                }
            }

            // The trailing arrow image is hidden on every row.
            helper?.setVisible(R.id.report_static_one_right_img,false)
        }
    }

    // Passes the same extra keys that initView reads to the next screen, with the level one
    // deeper: 1 becomes 2, 2 becomes 3, and any other level becomes 0. The item's areaId becomes
    // the next request's area, and the item itself becomes that screen's reportStaticDetailBean.
    private fun goNextArea( item: ReportStaticDetailResponseBean) {
        val bundle = Bundle()

        var lev: Int = 0
        when (level) {
            1 -> {
                lev = 2
            }
            2 -> {
                lev = 3
            }
        }

        val areaIdNext = item.areaId

        bundle.putSerializable("reportStaticDetailBean", item)
        bundle.putString("areaId", areaIdNext)
        bundle.putInt("level", lev)
        bundle.putInt("type", type)
        bundle.putSerializable("reportStaticBean", reportStaticBean)

        // Type 6 (已提现) at level 2 opens ToolWithdrawActivity. Every other case opens another
        // instance of this screen.
        if (type == 6 && level == 2) {
            ActivityUtils.startActivity(bundle, this, ToolWithdrawActivity::class.java)
        }else{
            ActivityUtils.startActivity(bundle, this, ReportStaticDetailActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the RxBus subscription, so the consumer no longer updates this screen's views
        // or reloads after it is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }
}
