/*
 * Shows a ranking detail screen for one report metric. It reads type, level, areaId and one of two
 * serializable beans from the launching intent, fills the header with a total, a daily average and
 * a ratio arrow, and then asks the presenter for a per-area list. The list comes back through
 * gOrderReportDetailResult, which refills the shared mDataList and refreshes the adapter. A period
 * chosen in the date pop window arrives as an RxBus SelectEvent, which updates timeType and the
 * time label and loads again. The subscription made at the end of initView is removed in
 * onDestroy, and goNextArea builds the extras for opening this same screen one level deeper.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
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
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as the view for ReportStaticDetailContract, so the presenter's loading, error and result
 * callbacks land here. It is also the click listener for the back and date views.
 */
class ReportStaticRatioDetailActivity : BaseActivity(), ReportStaticDetailContract.ReportStaticDetailView, View.OnClickListener {
    override fun initPresenter() {
        // loadData casts presenter to ReportStaticDetailPresenterImpl, so the object created here
        // must stay that class or the cast throws ClassCastException.
        presenter = ReportStaticDetailPresenterImpl(this)
    }

    /**
     * Summary bean from the intent. It is read when level is 1 or when no detail bean was passed,
     * and goNextArea forwards it unchanged.
     */
    private var reportStaticBean: ReportStaticResponseBean? = null
    /**
     * Metric selector. Values 1 to 6 pick the titles and units; only 3 and 4 also fill the
     * average, the ratio, the list total and the row amounts. The default 0 matches no branch.
     */
    private var type:Int=0
    /**
     * Drill depth 1, 2 or 3. At level 1 header values come from reportStaticBean; at any other
     * level they come from reportStaticDetailBean.
     */
    private var level:Int=0
    private var areaId:String?=null
    /**
     * Non-null only when the launch extras include "reportStaticDetailBean", as goNextArea's do.
     * That switches the average and ratio to this bean's moneyAvg, numAvg and ratio.
     */
    private var reportStaticDetailBean:ReportStaticDetailResponseBean?=null
    /**
     * Holds the last built pop window so a second tap dismisses it before a new one is shown.
     */
    var goodPricePopWindow: ResportDatePopWindow? = null
    /**
     * The adapter keeps this exact list, so results must be written into it with clear and addAll.
     * Assigning a new list would leave the adapter showing the old one.
     */
    var mDataList = ArrayList<ReportStaticDetailResponseBean>()
    private var mAdapter: ReportStaticAdapter? = null
    /**
     * Index of the chosen period. -1 means all time, and loadData sends that as a null timeType.
     */
    private var timeType: Int=-1
    /**
     * Label of the current period. It is passed to the pop window as the selected entry and shown
     * on the date view after a choice.
     */
    private var timeTypeStr: String="全部"
    override fun getLayoutId(): Int {
        return R.layout.activity_report_static_ratio_detail
    }

    override fun initView() {
        findViewById<ImageView>(R.id.order_detail_back).setOnClickListener(this)
        findViewById<TextView>(R.id.order_detail_top_date).setOnClickListener(this)

        // The layout manager is set before the adapter so the RecyclerView can lay out rows as
        // soon as data arrives.
        findViewById<RecyclerView>(R.id.order_detail_recycleview).layoutManager = LinearLayoutManager(this)
        mAdapter = ReportStaticAdapter(mDataList)
        findViewById<RecyclerView>(R.id.order_detail_recycleview).adapter = mAdapter
        mAdapter?.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        // The adapter shows this view whenever mDataList is empty, for example after a response
        // with no rows.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_order_layout, null)
        emptyView.findViewById<TextView>(R.id.head_top_text).text = "没有更多数据"
        mAdapter?.emptyView = emptyView

        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        reportStaticBean=intent.getSerializableExtra("reportStaticBean") as ReportStaticResponseBean?
        areaId=intent.getStringExtra("areaId")
        level=intent.getIntExtra("level",0)
        type=intent.getIntExtra("type",0)
        reportStaticDetailBean=intent.getSerializableExtra("reportStaticDetailBean") as ReportStaticDetailResponseBean?
        if (reportStaticDetailBean==null){
            // Only types 3 and 4 have an average line and a ratio; other types leave those views
            // as the layout defines them.
            when (type) {
                3 -> {
                    findViewById<TextView>(R.id.order_detail_top_avg_money).text="日均金额：${UIUtils.addCommaDots(reportStaticBean?.recyleMoneyTodayAvg)}元"
                    // The first character of the ratio is a sign that is dropped for display. For
                    // example, "+12.5" shows "12.5" with the up arrow and red text. Anything not
                    // starting with "+" gets the down arrow and green text.
                    // Type 3 shows the ratio only when recyleRatio is non-null and non-empty.
                    if (!reportStaticBean?.recyleRatio.isNullOrEmpty()) {
                    val value = reportStaticBean?.recyleRatio?.substring(1)
                    if (reportStaticBean?.recyleRatio!!.startsWith("+")) {
                        findViewById<ImageView>(R.id.report_static_three_sj).setImageResource(R.mipmap.sj_up)
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).text = value.toString()
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).setTextColor(resources.getColor(R.color._ffff6c5c))
                    }else{
                        findViewById<ImageView>(R.id.report_static_three_sj).setImageResource(R.mipmap.sj_down)
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).text = value.toString()
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).setTextColor(resources.getColor(R.color._ff26dc7a))
                    }
                    }
                }
                4 -> {
                    findViewById<TextView>(R.id.order_detail_top_avg_money).text="日均下单用户量：${reportStaticBean?.orderUserNumTodayAvg}个"
                    // Unlike type 3, this test is only for null.
                    if (reportStaticBean?.orderUserRatio!=null) {
                        val value = reportStaticBean?.orderUserRatio?.substring(1)
                        if (reportStaticBean?.orderUserRatio!!.startsWith("+")) {
                            findViewById<ImageView>(R.id.report_static_three_sj).setImageResource(R.mipmap.sj_up)
                            findViewById<TextView>(R.id.report_static_three_huanbi_uu).text=value.toString()
                            findViewById<TextView>(R.id.report_static_three_huanbi_uu).setTextColor(resources.getColor(R.color._ffff6c5c))
                        }else{
                            findViewById<ImageView>(R.id.report_static_three_sj).setImageResource(R.mipmap.sj_down)
                            findViewById<TextView>(R.id.report_static_three_huanbi_uu).text=value.toString()
                            findViewById<TextView>(R.id.report_static_three_huanbi_uu).setTextColor(resources.getColor(R.color._ff26dc7a))
                        }
                    }
                }
            }
        }else{
            // In this branch ratio is dereferenced with !!, so for types 3 and 4 a passed detail
            // bean needs a non-null ratio or a NullPointerException is thrown.
            when (type) {
                3 -> {
                    findViewById<TextView>(R.id.order_detail_top_avg_money).text="日均金额：${UIUtils.addCommaDots(reportStaticDetailBean?.moneyAvg)}元"
                    val value = reportStaticDetailBean?.ratio?.substring(1)
                    if (reportStaticDetailBean?.ratio!!.startsWith("+")) {
                        findViewById<ImageView>(R.id.report_static_three_sj).setImageResource(R.mipmap.sj_up)
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).text = value
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).setTextColor(resources.getColor(R.color._ffff6c5c))
                    }else{
                        findViewById<ImageView>(R.id.report_static_three_sj).setImageResource(R.mipmap.sj_down)
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).text = value
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).setTextColor(resources.getColor(R.color._ff26dc7a))
                    }
                }
                4 -> {
                    findViewById<TextView>(R.id.order_detail_top_avg_money).text="日均下单用户量：${reportStaticDetailBean?.numAvg}个"
                    val value = reportStaticDetailBean?.ratio?.substring(1)
                    if (reportStaticDetailBean?.ratio!!.startsWith("+")) {
                        findViewById<ImageView>(R.id.report_static_three_sj).setImageResource(R.mipmap.sj_up)
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).text=value
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).setTextColor(resources.getColor(R.color._ffff6c5c))
                    }else{
                        findViewById<ImageView>(R.id.report_static_three_sj).setImageResource(R.mipmap.sj_down)
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).text=value
                        findViewById<TextView>(R.id.report_static_three_huanbi_uu).setTextColor(resources.getColor(R.color._ff26dc7a))
                    }
                }
            }
        }
        // Sets the title, ranking heading and unit for the metric, then the big number from the
        // bean that matches the level. For example, type 3 at level 2 shows
        // reportStaticDetailBean.money with comma grouping. For types 3 and 4 this number is
        // replaced later by gOrderReportDetailResult once rows arrive.
        when (type){
           1->{
               findViewById<TextView>(R.id.order_detail_title).text="今日回收金额"
               findViewById<TextView>(R.id.order_detail_center_title).text="今日回收金额排名"
               findViewById<TextView>(R.id.order_detail_top_unit).text="元"
               if (level==1) {
                   findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.addCommaDots(reportStaticBean?.recyleMoneyToday).toString()
               }else{
                   findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.addCommaDots(reportStaticDetailBean?.money).toString()
               }
           }
            2->{
                findViewById<TextView>(R.id.order_detail_top_unit).text="个"
                findViewById<TextView>(R.id.order_detail_center_title).text="今日下单排名"
                findViewById<TextView>(R.id.order_detail_title).text="今日下单用户量"
                if (level==1) {
                    findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.parseInt(reportStaticBean?.orderUserNumToday).toString()
                }else{
                    findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.parseInt(reportStaticDetailBean?.num).toString()
                }
            }
            3->{
                findViewById<TextView>(R.id.order_detail_top_unit).text="元"
                findViewById<TextView>(R.id.order_detail_title).text="回收总额"
                findViewById<TextView>(R.id.order_detail_center_title).text="回收金额排名"
                if (level==1) {
                    findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.addCommaDots(reportStaticBean?.recyleMoney).toString()
                }else{
                    findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.addCommaDots(reportStaticDetailBean?.money).toString()
                }
            }
            4->{
                findViewById<TextView>(R.id.order_detail_top_unit).text="个"
                findViewById<TextView>(R.id.order_detail_title).text="下单总用户量"
                findViewById<TextView>(R.id.order_detail_center_title).text="下单排名"
                if (level==1) {
                    // Unlike the other level-1 branches, this one shows the raw field through a
                    // string template with no formatting call.
                    findViewById<TextView>(R.id.order_detail_top_money).text = "${reportStaticBean?.orderUserNum}"
                }else{
                    findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.parseInt(reportStaticDetailBean?.num).toString()
                }
            }
            5->{
                findViewById<TextView>(R.id.order_detail_top_unit).text="元"
                findViewById<TextView>(R.id.order_detail_title).text="未提现总额"
                findViewById<TextView>(R.id.order_detail_center_title).text="未提现排名"
                if (level==1) {
                    findViewById<TextView>(R.id.order_detail_top_money).text = "${UIUtils.addCommaDots(reportStaticBean?.notWithdrawalMoney)}"
                }else{
                    findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.addCommaDots(reportStaticDetailBean?.money).toString()
                }
            }
            6->{
                findViewById<TextView>(R.id.order_detail_top_unit).text="元"
                findViewById<TextView>(R.id.order_detail_title).text="已提现总额"
                findViewById<TextView>(R.id.order_detail_center_title).text="已提现排名"
                if (level==1) {
                    findViewById<TextView>(R.id.order_detail_top_money).text = "${UIUtils.addCommaDots(reportStaticBean?.withDrawalMoney)}"
                }else{
                    findViewById<TextView>(R.id.order_detail_top_money).text =  UIUtils.addCommaDots(reportStaticDetailBean?.money).toString()
                }
            }
        }

        // Level 1 titles the header with partnerName and levels 2 and 3 with the detail bean's
        // areaName. Any other level leaves the title and the grouping hint unchanged.
        when (level) {
            1 -> {
                findViewById<TextView>(R.id.order_detail_top_title).text = "${reportStaticBean?.partnerName}统计"
                findViewById<TextView>(R.id.order_detail_center_content).text = "（按电子围栏查看） "
            }
            2 -> {
                findViewById<TextView>(R.id.order_detail_top_title).text = "${reportStaticDetailBean?.areaName}统计"
                findViewById<TextView>(R.id.order_detail_center_content).text = "（按市查看） "
            }
            3 -> {
                findViewById<TextView>(R.id.order_detail_top_title).text = "${reportStaticDetailBean?.areaName}统计"
                findViewById<TextView>(R.id.order_detail_center_content).text = "（按区查看） "
            }
        }
        // The first load uses the default timeType of -1, so it asks for all time. The
        // subscription is keyed by this activity and removed in onDestroy.
        loadData()
        RxBus.getInstance().subscribe(this, SelectEvent::class.java, consumer)
    }

    /**
     * Builds a new request from the current areaId, level, type and timeType on every call, so a
     * reload after a period change carries the new period.
     */
    private fun loadData() {
        val reportStaticDetailRequestBean=ReportStaticDetailRequestBean()
        reportStaticDetailRequestBean.areaId=areaId
        reportStaticDetailRequestBean.level=level
        reportStaticDetailRequestBean.type=type
        // For example, choosing 近10日 (index 2) sends timeType 2, while 全部 leaves timeType at -1
        // and sends null.
        if (timeType!=-1) {
            reportStaticDetailRequestBean.timeType = timeType
        }else{
            reportStaticDetailRequestBean.timeType =null
        }
        (presenter as ReportStaticDetailPresenterImpl).gOrderReportDetail(reportStaticDetailRequestBean)
    }

    /**
     * Replaces the list contents with the response and notifies the adapter.
     */
    override fun gOrderReportDetailResult(countResponseBean: ArrayList<ReportStaticDetailResponseBean>) {
        // Clearing happens before the size check, so an empty response empties the list and brings
        // up the empty view.
        mDataList.clear()
        if (countResponseBean.size>0) {
            when (type) {
                // For types 3 and 4 the header total is taken from the first element's alloney or
                // allNum, which replaces the value set in initView. Other types keep the initView
                // value.
                3 -> findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.addCommaDots(countResponseBean[0].alloney).toString()
                4 -> findViewById<TextView>(R.id.order_detail_top_money).text = UIUtils.addCommaDots1(countResponseBean[0].allNum).toString()
            }
            mDataList.addAll(countResponseBean)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        // The !! assumes a non-null view, which is what the listeners set in initView pass.
        when (v!!.id) {
            R.id.order_detail_back -> finish()
            R.id.order_detail_top_date -> showDatePopWindow()
        }
    }

    /**
     * Rebuilds the period picker each time it opens, first dismissing any earlier one.
     */
    private fun showDatePopWindow() {
        if (goodPricePopWindow != null) goodPricePopWindow?.dismiss()
        val lists = ArrayList<String>()
        // The consumer reads event.index against this order: 0 today, 1 to 5 the ranges of 3, 10,
        // 30, 90 and 180 days, and 6 for 全部.
        lists.add("今日")
        lists.add("近3日")
        lists.add("近10日")
        lists.add("近1月")
        lists.add("近3月")
        lists.add("近6月")
        lists.add("全部")
        goodPricePopWindow = ResportDatePopWindow.build(this)
        goodPricePopWindow?.showAsDropDown(findViewById<TextView>(R.id.order_detail_top_date), lists, timeTypeStr)
    }

    // Reacts to a period picked in the date pop window
    private val consumer: Consumer<SelectEvent> = Consumer { event ->
        if (event.type != null && event.type == 5056) {
            if (event.status == null || event.status != 0) {
                // timeSelect is dereferenced with !!, so a handled event needs a non-null label.
                timeTypeStr= event.timeSelect!!
                // Index 6, the last label, resets to all time so loadData sends a null timeType.
                // The header then reads "成立以来".
                if (event.index == 6) {
                    timeType = -1
                    findViewById<TextView>(R.id.order_detail_top_time).text = "成立以来"
                }else {
                    timeType = event.index
                    when (timeType) {
                        0 -> {
                            // Today shows the single date string from UIUtils.getDateTimeString2.
                            val time = UIUtils.getDateTimeString2(System.currentTimeMillis());
                            findViewById<TextView>(R.id.order_detail_top_time).text = time
                        }
                        1 -> {
                            // Each range case passes today's string and its day count (3 here) to
                            // UIUtils.getDateString1 as the range start. If that start begins with
                            // the same first four characters as today's string, the end date is
                            // reformatted to "MM月dd日". Otherwise the full getDateTimeString2 text
                            // stays. The label reads start + "至" + end.
                            var time = UIUtils.getDateTimeString2(System.currentTimeMillis());
                            val date30 = UIUtils.getDateString1(time, 3);
                            val time1 = time.substring(0, 4);
                            if (date30.startsWith(time1)) {
                                val simpleDateFormat = SimpleDateFormat("MM月dd日", Locale.getDefault())
                                time = TimeUtils.millis2String(System.currentTimeMillis(), simpleDateFormat)
                            }
                            findViewById<TextView>(R.id.order_detail_top_time).text = "${date30}至$time"
                        }
                        2 -> {
                            var time = UIUtils.getDateTimeString2(System.currentTimeMillis());
                            val date30 = UIUtils.getDateString1(time, 10);
                            val time1 = time.substring(0, 4);
                            if (date30.startsWith(time1)) {
                                val simpleDateFormat = SimpleDateFormat("MM月dd日", Locale.getDefault())
                                time = TimeUtils.millis2String(System.currentTimeMillis(), simpleDateFormat)
                            }
                            findViewById<TextView>(R.id.order_detail_top_time).text = "${date30}至$time"
                        }
                        3 -> {
                            var time = UIUtils.getDateTimeString2(System.currentTimeMillis());
                            val date30 = UIUtils.getDateString1(time, 30);
                            val time1 = time.substring(0, 4);
                            if (date30.startsWith(time1)) {
                                val simpleDateFormat = SimpleDateFormat("MM月dd日", Locale.getDefault())
                                time = TimeUtils.millis2String(System.currentTimeMillis(), simpleDateFormat)
                            }
                            findViewById<TextView>(R.id.order_detail_top_time).text = "${date30}至$time"
                        }
                        4 -> {
                            var time = UIUtils.getDateTimeString2(System.currentTimeMillis());
                            val date30 = UIUtils.getDateString1(time, 90);
                            val time1 = time.substring(0, 4);
                            if (date30.startsWith(time1)) {
                                val simpleDateFormat = SimpleDateFormat("MM月dd日", Locale.getDefault())
                                time = TimeUtils.millis2String(System.currentTimeMillis(), simpleDateFormat)
                            }
                            findViewById<TextView>(R.id.order_detail_top_time).text = "${date30}至$time"
                        }
                        5 -> {
                            var time = UIUtils.getDateTimeString2(System.currentTimeMillis());
                            val date30 = UIUtils.getDateString1(time, 180);
                            val time1 = time.substring(0, 4);
                            if (date30.startsWith(time1)) {
                                val simpleDateFormat = SimpleDateFormat("MM月dd日", Locale.getDefault())
                                time = TimeUtils.millis2String(System.currentTimeMillis(), simpleDateFormat)
                            }
                            findViewById<TextView>(R.id.order_detail_top_time).text = "${date30}至$time"
                        }
                        else -> findViewById<TextView>(R.id.order_detail_top_time).text = "成立以来"
                    }
                }
                // Sets the date button text to the chosen label, then reloads with the new
                // timeType.
                findViewById<TextView>(R.id.order_detail_top_date).text = timeTypeStr
                loadData()
            }
        }
    }

    override fun showLoading(title: String) {
        LoadDialog.show(this, title)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // The toast appears only when UIUtils.checkErrorLogin returns true for this code and
        // message.
        if (UIUtils.checkErrorLogin(code, errorMsg, this))
            ToastUtils.showShort(errorMsg)
    }

    /**
     * Inner, so each row can read the activity's type and resources. Rows are bound from
     * mDataList, which is the list passed in.
     */
    inner class ReportStaticAdapter(data: List<ReportStaticDetailResponseBean>) : BaseQuickAdapter<ReportStaticDetailResponseBean, BaseViewHolder>(R.layout.item_report_ratio_detail_layout, data) {
        override fun convert(helper: BaseViewHolder, item: ReportStaticDetailResponseBean) {
            // Rank is position plus one, so the first row reads 1.
            helper.setText(R.id.item_report_detail_num,"${helper.adapterPosition+1}")
            helper.setText(R.id.item_report_detail_title,item.areaName)
            when (type) {
                // Only types 3 and 4 write an amount; for other types that view keeps whatever the
                // layout gives it.
                3 -> helper.setText(R.id.item_report_static_money, "${UIUtils.addCommaDots(item.money)}元")
                4 -> helper.setText(R.id.item_report_static_money, "${UIUtils.parseInt(item.num)}个")
            }
            // ratio is dereferenced with !!, so each row needs a non-null ratio. As in the header,
            // the leading sign character is dropped and "+" chooses the up arrow and the red
            // color.
            val value = item.ratio!!.substring(1)
            if (item.ratio!!.startsWith("+")) {
                helper.setImageResource(R.id.report_static_one_ratio_img, R.mipmap.sj_up)
                helper.setText(R.id.report_static_one_ratio,value)
                helper.setTextColor(R.id.report_static_one_ratio,resources.getColor(R.color._ffff6c5c))
            }else{
                helper.setImageResource(R.id.report_static_one_ratio_img, R.mipmap.sj_down)
                helper.setText(R.id.report_static_one_ratio,value)
                helper.setTextColor(R.id.report_static_one_ratio,resources.getColor(R.color._ff26dc7a))
            }
            // The right-hand image is hidden on every row.
            helper.setVisible(R.id.report_static_one_right_img,false)
        }
    }
    /**
     * Builds extras for this same activity one level down. The keys match the ones initView reads,
     * and the row is passed as reportStaticDetailBean, so the next screen takes the detail-bean
     * branch.
     */
    private fun goNextArea(bean: ReportStaticDetailResponseBean){
        var areaLevel=0
        // Level 1 maps to 2 and level 2 maps to 3. Any other level leaves areaLevel at 0, which
        // matches no level branch in initView.
        when (level) {
            1 -> areaLevel=2
            2 -> areaLevel=3
        }
        val areaId = bean.areaId
        val bundle = Bundle()
        bundle.putSerializable("reportStaticDetailBean", bean)
        bundle.putString("areaId", areaId)
        bundle.putInt("level", areaLevel)
        bundle.putInt("type", type)
        bundle.putSerializable("reportStaticBean", reportStaticBean)
        ActivityUtils.startActivity(bundle, this, ReportStaticRatioDetailActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the SelectEvent subscription so the consumer cannot touch this activity's views
        // after it is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }
}
