/*
 * Shows the detail screen for one platform report metric. initView reads the PlatformReportBean
 * from the intent extras, fills the titles, total and ratio according to its type "1" to "6", and
 * asks the presenter for the detail points. The presenter answers through
 * orderPlatformReportDetailResult, which stores the detail bean, writes the average and the time,
 * and passes the point list to loadTestData to rebuild the line chart. A period picked in
 * ResportDatePopWindow comes back over RxBus as a SelectEvent, and the consumer then updates
 * timeType and timeTypeStr, resets the captions and reloads. The RxBus subscription made in
 * initView is released in onDestroy.
 */
package com.telmeren.xzxproject.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ViewPortHandler
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.bean.PlatformReportBean
import com.telmeren.xzxproject.bean.PlatformReportDetailBean
import com.telmeren.xzxproject.bean.PlatformReportDetailPointBean
import com.telmeren.xzxproject.bean.PlatformReportDetailRequestBean
import com.telmeren.xzxproject.bean.PlatformReportPartnerBean
import com.telmeren.xzxproject.bean.event.SelectEvent
import com.telmeren.xzxproject.presenter.MainStaticDetailContract
import com.telmeren.xzxproject.presenter.impl.MainStaticDetailPresenterImpl
import com.telmeren.xzxproject.ui.base.BaseActivity
import com.telmeren.xzxproject.ui.base.baserx.RxBus
import com.telmeren.xzxproject.ui.widget.LoadDialog
import com.telmeren.xzxproject.ui.widget.ResportDatePopWindow
import com.telmeren.xzxproject.util.UIUtils
import io.reactivex.functions.Consumer

/**
 * Acts as the view side of MainStaticDetailContract, receiving presenter results and loading
 * callbacks, and also handles its own clicks.
 */
class MainStaticDetailActivity : BaseActivity(), View.OnClickListener,MainStaticDetailContract.MainStaticDetailView{

    /**
     * Label of the chosen period. It starts equal to the first popup entry, so it agrees with
     * timeType 0.
     */
    private var timeTypeStr: String = "近3天"
    /**
     * Zero-based period index, 0 to 4, in the popup's list order. bottomTitle switches on it
     * directly, while loadData sends it plus one, so index 0 goes out as "1".
     */
    private var timeType = 0
    override fun initPresenter() {
       // loadData casts presenter back to MainStaticDetailPresenterImpl, so the presenter must be
       // of that class.
       presenter = MainStaticDetailPresenterImpl(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_main_static_detail
    }

    private var chart: LineChart? = null

    override fun initView() {
        // The extras bundle must exist because of the !!, but the bean may be null. If it is null,
        // no type branch below matches and no title text is set here.
        mPlatformReportBean = intent.extras!!.getSerializable("platformReportBean") as PlatformReportBean?
        chart= findViewById<LineChart>(R.id.lineChart1)

        findViewById<TextView>(R.id.main_staitc_detail_select).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.main_static_bottom_top_view).setOnClickListener(this)
        // Each type code picks the headline, the chart title and the unit suffix for the total.
        // Count types 1, 2 and 5 use 个 or 条, and money types 3, 4 and 6 use 元. The left top title
        // set here is later reused as the chart data set label.
        when(mPlatformReportBean?.type){
            "1"->{
                findViewById<TextView>(R.id.tv_title).setText("总用户量")
                findViewById<TextView>(R.id.main_static_left_top_title).setText("用户量")
                findViewById<TextView>(R.id.main_static_bottom_title).setText("总用户量")
                findViewById<TextView>(R.id.main_static_bottom_right_number).setText("${mPlatformReportBean?.allNum}个")
            }
            "2"->{
                findViewById<TextView>(R.id.tv_title).setText("总下单量")
                findViewById<TextView>(R.id.main_static_left_top_title).setText("下单量")
                findViewById<TextView>(R.id.main_static_bottom_title).setText("总下单量")
                findViewById<TextView>(R.id.main_static_bottom_right_number).setText("${mPlatformReportBean?.allNum}个")
            }
            "3"->{
                findViewById<TextView>(R.id.tv_title).setText("总交易金额")
                findViewById<TextView>(R.id.main_static_left_top_title).setText("交易金额")
                findViewById<TextView>(R.id.main_static_bottom_title).setText("总交易金额")
                findViewById<TextView>(R.id.main_static_bottom_right_number).setText("${mPlatformReportBean?.allNum}元")
            }
            "4"->{
                findViewById<TextView>(R.id.tv_title).setText("打包站回收金额")
                findViewById<TextView>(R.id.main_static_left_top_title).setText("回收金额")
                findViewById<TextView>(R.id.main_static_bottom_title).setText("打包站回收金额")
                findViewById<TextView>(R.id.main_static_bottom_right_number).setText("${mPlatformReportBean?.allNum}元")
            }
            "5"->{

                findViewById<TextView>(R.id.tv_title).setText("投诉总量")
                findViewById<TextView>(R.id.main_static_left_top_title).setText("投诉量")
                findViewById<TextView>(R.id.main_static_bottom_title).setText("投诉总量")
                findViewById<TextView>(R.id.main_static_bottom_right_number).setText("${mPlatformReportBean?.allNum}条")
            }
            "6"->{
                findViewById<TextView>(R.id.tv_title).setText("未提现总额")
                findViewById<TextView>(R.id.main_static_left_top_title).setText("未提现金额")
                findViewById<TextView>(R.id.main_static_bottom_title).setText("未提现总额")
                findViewById<TextView>(R.id.main_static_bottom_right_number).setText("${mPlatformReportBean?.allNum}元")
            }
        }
         // Shows the raw ratio first. When ratio is non-null, the block below overwrites it
         // without its first character.
         findViewById<TextView>(R.id.main_static_bottom_l_c).setText(mPlatformReportBean?.ratio)

        // The first character of ratio is treated as a sign. "+12%" shows "12%" in _ffff6c5c with
        // the up arrow, and any other first character, such as "-3%", shows "3%" in _ff26dc7a with
        // the down arrow. substring(1) runs before the sign check, so ratio needs at least one
        // character.
        if(mPlatformReportBean?.ratio != null) {
            val date = mPlatformReportBean?.ratio!!.substring(1)
            if (mPlatformReportBean?.ratio!!.startsWith("+")) {
                findViewById<TextView>(R.id.main_static_bottom_l_c).setText(date)
                findViewById<TextView>(R.id.main_static_bottom_l_c).setTextColor(resources.getColor(R.color._ffff6c5c))
                findViewById<ImageView>(R.id.item_main_static_sj).setImageResource(R.mipmap.sj_up)
            }else{
                findViewById<TextView>(R.id.main_static_bottom_l_c).setText(date)
                findViewById<TextView>(R.id.main_static_bottom_l_c).setTextColor(resources.getColor(R.color._ff26dc7a))
                findViewById<ImageView>(R.id.item_main_static_sj).setImageResource(R.mipmap.sj_down)
            }
        }
        // Captions are set before the request so they already name the period being loaded.
        bottomTitle()
        loadData()
        RxBus.getInstance().subscribe(this, SelectEvent::class.java, consumer)
    }

    /**
     * Builds a fresh request from the current timeType and bean type on every call, so timeType
     * must be updated before calling. The answer arrives later through
     * orderPlatformReportDetailResult.
     */
    private fun loadData() {
        var request = PlatformReportDetailRequestBean()
        request.timeType = "${timeType+1}"
        request.type = mPlatformReportBean?.type
        (presenter as MainStaticDetailPresenterImpl).orderPlatformReportDetail(request)
    }

    /**
     * Reconfigures the chart on every data load, after loadTestData has found the largest value.
     */
    private fun initChartLine(maxLeft:Double){
        chart?.getDescription()?.setEnabled(false)
        chart?.setDrawGridBackground(false)
        chart?.setScaleXEnabled(false)
        chart?.setScaleYEnabled(false)
        // 设置动画效果
        chart?.animateX(2000);
        // 定义图表的图例
        var l : Legend? = chart?.getLegend()
        l?.setForm(Legend.LegendForm.LINE)

        // Y轴左边显示
        var leftAxis =  chart?.getAxisLeft()
        val maxLeftFloat = maxLeft.toFloat()
        // Gives the left axis 20% headroom above the largest point. For example, maxLeft 50 gives
        // a top of 60, and maxLeft 0 gives a range from 0 to 0.
        leftAxis?.setAxisMaximum(maxLeftFloat + maxLeftFloat / 5);
        leftAxis?.setAxisMinimum(0f)

        //不显示y轴右边显示
        chart?.getAxisRight()?.setEnabled(false)

        //设置X轴
        var xAxis = chart?.getXAxis()
        xAxis?.setEnabled(true)
        LogUtils.d("initChartLine ==> "+xAxisList.size.toFloat())
        // The x range is fixed at 0 to 100 whatever the number of points, while entries use their
        // list index as x.
        xAxis?.setAxisMaximum(100f)
        xAxis?.setAxisMinimum(0f)
        xAxis?.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis?.setGridColor(resources.getColor(R.color._fcf8fb))
        xAxis?.setDrawGridLines(false)
        xAxis?.setDrawAxisLine(false)
        // Granularity 2 keeps axis labels at least two index units apart.
        xAxis?.setGranularity(2f)
        xAxis?.setValueFormatter(object:IAxisValueFormatter{
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Truncates the axis value to a list index, so 3.0 shows xAxisList[3] padded with
                // spaces. Index 0 and any index past the list show blank.
                val index: Int = value.toInt()
                if(index < xAxisList.size){
                    return if(index == 0) "" else " "+xAxisList.get(index)+" "
                }else{
                    return ""
                }
            }
        })
        // At most 8 x units are visible at a time, and scaling is turned off above.
        chart?.setVisibleXRangeMaximum(8f);

    }
    /**
     * These lists run parallel to the chart entries: position i holds the key and raw value string
     * of the entry with x = i. Both formatters read them when drawing, so they must stay in step
     * with the data set that was last passed to the chart.
     */
    private var xAxisList: ArrayList<String> = arrayListOf()
    private var yAxisList: ArrayList<String> = arrayListOf()
    /**
     * Fills the chart from the point list, or shows the no-data layout instead.
     */
    private fun loadTestData(list:ArrayList<PlatformReportDetailPointBean>?) {
        // A null or empty list shows the no-data view and hides the chart with INVISIBLE, so it
        // keeps its space. It returns before the old lists are cleared.
        if(list == null || list?.size == 0){
            findViewById<LinearLayout>(R.id.lineChart1_nodata).visibility = View.VISIBLE
            chart?.visibility = View.INVISIBLE
            return
        }else{
            findViewById<LinearLayout>(R.id.lineChart1_nodata).visibility = View.GONE
            chart?.visibility = View.VISIBLE
        }
        // Cleared so that a new period replaces the old points instead of adding to them.
        xAxisList.clear()
        yAxisList.clear()

        var dataSets: MutableList<ILineDataSet> = mutableListOf()

        var leftOne = mutableListOf<Entry>()
        var maxLeft:Double = 0.0
        // Each point needs a non-null key and value because of the !!. For values "5", "12", "8",
        // the entries become (0,5), (1,12) and (2,8), and maxLeft ends at 12.0.
        list?.forEachIndexed { index, mainStaticDetailBeanSon ->
            xAxisList.add(mainStaticDetailBeanSon.key!!)
            yAxisList.add(mainStaticDetailBeanSon.value!!)
            if(UIUtils.parseDouble(mainStaticDetailBeanSon.value) > maxLeft){
                maxLeft = UIUtils.parseDouble(mainStaticDetailBeanSon.value)
            }
            leftOne.add(Entry(index.toFloat(), UIUtils.parseFloat(mainStaticDetailBeanSon.value)))
        }
        LogUtils.d("maxLeft==>"+maxLeft)

        // Runs only after the loop, because the axis maximum depends on maxLeft.
        initChartLine(maxLeft)
        // The legend label is the left top title chosen by type in initView.
        var leftDataSet = LineDataSet(leftOne, findViewById<TextView>(R.id.main_static_left_top_title).text.toString())
        leftDataSet.lineWidth = 1.5f
        leftDataSet.circleRadius = 1.5f
        leftDataSet.color = resources.getColor(R.color._49BE88)
        leftDataSet.setCircleColor(resources.getColor(R.color._49BE88))
        leftDataSet.setHighLightColor(resources.getColor(R.color._fcf8fb))
        leftDataSet.setDrawFilled(true)
        leftDataSet.axisDependency = YAxis.AxisDependency.LEFT
        leftDataSet.valueTextSize = 10f
        leftDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        // This later call overrides the setDrawFilled(true) above, so the area under the line is
        // not filled.
        leftDataSet.setDrawFilled(false)
        // Point labels come from the stored strings rather than the float, so money types print
        // the value exactly as received. Count types 1, 2 and 5 are parsed and truncated, so
        // "12.0" prints "12". Index 0 is left blank, as on the x axis.
        leftDataSet.valueFormatter = object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                val index: Int? = entry?.x?.toInt()
                return if(index != null && index < xAxisList.size && index != 0){
                    if (mPlatformReportBean != null && (mPlatformReportBean?.type.equals("1") || mPlatformReportBean?.type.equals("2")|| mPlatformReportBean?.type.equals("5"))){
                        UIUtils.parseFloat(yAxisList.get(index)).toInt().toString()
                    } else {
                        yAxisList.get(index).toString()
                    }
                }else{
                    ""
                }
            }
        }

        //添加曲线
        dataSets.add(leftDataSet)

        //将数据传入到lineData对象中
        var lineData = LineData(dataSets)

        //完成初始化并显示
        chart?.setData(lineData)
    }

    /**
     * Dismisses any earlier popup before building a new one, so only one is open at a time. The
     * five choices must stay in the same order as the timeType indexes that bottomTitle and
     * loadData rely on.
     */
    private fun showDatePopWindow(){
        if (goodPricePopWindow!= null) {
            goodPricePopWindow?.let { goodPricePopWindow!!.dismiss() }
        }
        val selectList = arrayListOf<String>()
        selectList.add("近3天")
        selectList.add("近1个星期")
        selectList.add("近一个月")
        selectList.add("近3个月")
        selectList.add("近6个月")
        goodPricePopWindow= ResportDatePopWindow.build(this)
        goodPricePopWindow?.showAsDropDown(findViewById<TextView>(R.id.main_staitc_detail_select), selectList, "$timeTypeStr")
    }

    /**
     * Holds the last popup so the next open can dismiss it.
     */
    var goodPricePopWindow:ResportDatePopWindow? = null

    override fun onClick(view: View?) {
        // view must be non-null because of the !!. Clicks on other ids are ignored.
        when (view!!.id) {
            R.id.iv_back -> {
                finish()
            }
            // Opens MainStaticSonDetailActivity with the same bean and the time from the last
            // detail response. Before any response has arrived, that time is null.
            R.id.main_static_bottom_top_view -> {
                val bundle = Bundle()
                bundle.putSerializable("platformReportBean", mPlatformReportBean)
                bundle.putString("time", mPlatformReportDetailBean?.time)
                ActivityUtils.startActivity(bundle,this@MainStaticDetailActivity,MainStaticSonDetailActivity::class.java)
            }
            R.id.main_staitc_detail_select->{
                showDatePopWindow()
            }
        }
    }

    /**
     * Handles only SelectEvent type 5056 and ignores it when status is 0. timeSelect must be
     * non-null because of the !!. The order matters: captions are reset first, then the data is
     * reloaded.
     */
    private val consumer: Consumer<SelectEvent> = Consumer(){
        when (it.type) {
            5056 -> {
                if (it.status == 0) {
                    return@Consumer
                }
                timeTypeStr = it.timeSelect!!
                timeType = it.index
                findViewById<TextView>(R.id.main_staitc_detail_select).setText(timeTypeStr +" ")
                bottomTitle()
                loadData()
            }
        }

    }

    /**
     * Part of the contract, with nothing to do on this screen.
     */
    override  fun orderPlatformReportPartnerFindResult(arrayList:ArrayList<PlatformReportPartnerBean>){

    }
    /**
     * Stores the response so the bottom-top click can forward its time.
     */
    override fun orderPlatformReportDetailResult(countResponseBean: PlatformReportDetailBean) {
        mPlatformReportDetailBean = countResponseBean



        when(mPlatformReportBean?.type){
            "1"->{
                // Count types are parsed and truncated before the unit is added, so "7.8" shows
                // "7个". Money types below show averageNum exactly as received.
                findViewById<TextView>(R.id.main_static_bottom_r_c).setText("${UIUtils.parseFloat(countResponseBean.averageNum).toInt()}个")
            }
            "2"->{
                findViewById<TextView>(R.id.main_static_bottom_r_c).setText("${UIUtils.parseFloat(countResponseBean.averageNum).toInt()}个")
            }
            "3"->{
                findViewById<TextView>(R.id.main_static_bottom_r_c).setText("${countResponseBean.averageNum}元")
            }
            "4"->{
                findViewById<TextView>(R.id.main_static_bottom_r_c).setText("${countResponseBean.averageNum}元")
            }
            "5"->{
                findViewById<TextView>(R.id.main_static_bottom_r_c).setText("${UIUtils.parseFloat(countResponseBean.averageNum).toInt()}条")
            }
            "6"->{
                findViewById<TextView>(R.id.main_static_bottom_r_c).setText("${countResponseBean.averageNum}元")
            }
        }

        findViewById<TextView>(R.id.main_staitc_detail_time).setText(countResponseBean.time)

        // A null list leaves the previous chart as it was, whereas an empty list switches to the
        // no-data view inside loadTestData.
        if(countResponseBean.list != null){
            loadTestData(countResponseBean.list)
        }

    }

    /**
     * Sets the bottom right caption from the bean type and timeType. An unknown type, or a
     * timeType outside 0 to 4, leaves the caption unchanged.
     */
    private fun bottomTitle(){
        when(mPlatformReportBean?.type){
            "1"->{
                // Each period index 0 to 4 has its caption.
                when(timeType){
                    0->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三天用户量")
                    1->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个星期用户量")
                    2->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个月用户量")
                    3->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三个月用户量")
                    4->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近六个月用户量")
                }
            }
            "2"->{
                when(timeType){
                    0->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三天下单量")
                    1->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个星期下单量")
                    2->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个月下单量")
                    3->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三个月下单量")
                    4->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近六个月下单量")
                }
            }
            "3"->{
                when(timeType){
                    0->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三天交易金额")
                    1->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个星期交易金额")
                    2->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个月交易金额")
                    3->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三个月交易金额")
                    4->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近六个月交易金额")
                }
            }
            "4"->{
                when(timeType){
                    0->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三天打包站回收金额")
                    1->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个星期打包站回收金额")
                    2->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个月打包站回收金额")
                    3->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三个月打包站回收金额")
                    4->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近六个月打包站回收金额")
                }
            }
            "5"->{
                when(timeType){
                    0->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三天投诉量")
                    1->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个星期投诉量")
                    2-> findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个月投诉量")
                    3-> findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三个月投诉量")
                    4-> findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近六个月投诉量")
                }
            }
            "6"->{
                when(timeType){
                    0->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三天未提现总额")
                    1->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个星期未提现总额")
                    2->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近一个月未提现总额")
                    3->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近三个月未提现总额")
                    4->findViewById<TextView>(R.id.main_static_bottom_r_t).setText("近六个月未提现总额")
                }
            }
        }




    }

    /**
     * Set once in initView. Every type switch and the forwarded bundle read it.
     */
    private var mPlatformReportBean:PlatformReportBean? = null
    /**
     * Null until the first detail response.
     */
    private var mPlatformReportDetailBean: PlatformReportDetailBean? = null

    override fun showLoading(s: String) {
        // Called by the presenter around requests.
        LoadDialog.show(this, s)
    }

    override fun hideLoading() {
        LoadDialog.dismiss(this)
    }

    override fun showError(code: String?, errorMsg: String?) {
        // Only the message is shown to the user, and the code is ignored.
        ToastUtils.showShort(errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes so the consumer stops touching this activity's views after it is destroyed.
        RxBus.getInstance().unSubcribe(this)
    }
}
