/*
 * Builds a demo line chart. initView finds the chart in the inflated layout, sets its display
 * options and axis ranges, and attaches the data from loadTestData. That data is one smoothed data
 * set with six random points. No data comes from outside, so the curve is different every time the
 * view is built.
 */
package com.telmeren.xzxproject.ui.fragment

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.telmeren.xzxproject.R
import com.telmeren.xzxproject.ui.base.BaseFragment

/**
 * 测试图表的页面
 */
class TestLineChartFragment : BaseFragment() {

    override fun getLayoutResource(): Int = R.layout.fragment_test_line

    override fun initView() {
        //获取图表
        val lineChart1 = rootView.findViewById<LineChart>(R.id.lineChart1)
        //设置
        lineChart1.description.isEnabled = false//隐藏描述
        // With scaling turned off in both directions, pinch and double-tap zoom have no effect on
        // this chart.
        lineChart1.setScaleYEnabled(false)//关闭Y轴方向上的缩放
        lineChart1.setScaleXEnabled(false)//关闭X轴方向上的缩放
        lineChart1.setDrawGridBackground(false)//隐藏表格背景
        lineChart1.data = loadTestData()//设置数据
        // The line is drawn from left to right over 3000 milliseconds.
        lineChart1.animateX(3000)//动画效果
        //图例设置
        val legend = lineChart1.legend
        legend.form = Legend.LegendForm.LINE
        //Y轴设置
        val axisLeft = lineChart1.axisLeft
        // The fixed 0–100 range matches the random values, which lie in [0, 100), so the curve
        // always stays inside the plot.
        axisLeft.axisMaximum = 100f
        axisLeft.axisMinimum = 0f
        val axisRight = lineChart1.axisRight
        axisRight.isEnabled = false
        //X轴设置
        val xAxis = lineChart1.xAxis
        xAxis.isEnabled = true
        xAxis.axisMaximum = 100f
        xAxis.axisMinimum = 0f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.gridColor = resources.getColor(R.color._fcf8fb)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        // At most 10 x-units are shown at a time. With points at x = 0..5, all six fit in one view
        // without scrolling.
        lineChart1.setVisibleXRangeMaximum(10f)

    }

    private fun loadTestData(): LineData {
        val entriesList = mutableListOf<Entry>()
        // The range 0..5 is inclusive, so this makes six entries at x = 0 through 5. For example,
        // a random value of 0.42 becomes y = 42.0.
        for (i in 0..5) {
            val data = Math.random() * 100
            entriesList.add(
                Entry(
                    i.toFloat(), data.toFloat()
                )
            )
        }
        val dataSet = LineDataSet(entriesList, "测试数据")
        dataSet.lineWidth = 1.5f
        dataSet.circleRadius = 1.5f
        dataSet.color = resources.getColor(R.color._49BE88)
        dataSet.setCircleColor(resources.getColor(R.color._49BE88))//设置圆圈颜色
        dataSet.setHighLightColor(resources.getColor(R.color._fcf8fb))//设置高亮的颜色
        dataSet.setDrawFilled(true)//填充底部区域
        dataSet.axisDependency = YAxis.AxisDependency.LEFT//依赖左侧Y轴
        //数值文字大小
        dataSet.valueTextSize = 10f
        //贝塞尔曲线
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
        dataSet.setDrawFilled(false)
        val dataSetList = mutableListOf<ILineDataSet>()
        dataSetList.add(dataSet)
        return LineData(dataSetList)
    }

    override fun initPresenter() {

    }
}
